package com.huawei.updatesdk.service.appmgr.bean;

/** The store app's information sent by the store server: one value. */
public class AppInfo {
    private final String value;

    public AppInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
