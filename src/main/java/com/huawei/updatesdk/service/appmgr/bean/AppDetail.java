package com.huawei.updatesdk.service.appmgr.bean;

import org.json.JSONObject;

/** The store's record of an app that has an update: its package and new version. */
public class AppDetail {
    private final String packageName;

    private final int versionCode;

    public AppDetail(JSONObject json) {
        packageName = json.optString("package");
        versionCode = json.optInt("versionCode");
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
