package com.huawei.updatesdk.service.otaupdate;

import java.util.Locale;

/** The update SDK's state: the device's country and the store's service country once it is known. */
public final class UpdateTask {
    private static final UpdateTask INSTANCE = new UpdateTask();

    private volatile String serverCountry;

    private UpdateTask() {
    }

    public static UpdateTask getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getServerCountry() {
        return serverCountry;
    }

    public void setServerCountry(String serverCountry) {
        this.serverCountry = serverCountry;
    }
}
