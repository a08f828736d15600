package com.huawei.hms.framework.network.grs;

/** The app-wide grs settings: the name of the app's own route config asset (this app names none, so ArrayConfigParser uses its default). */
public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getAppConfigName() {
        return appConfigName;
    }
}
