package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;

/**
 * The store's answer with the store app's information. BeanFactory creates it for its request method.
 */
public class AppInfoResponse extends UpdateDelegate {
    /** The information, or null if the answer has none. */
    public AppInfo getAppInfo() {
        String value = json == null ? null : json.optString("value", null);
        return value == null ? null : new AppInfo(value);
    }

    @Override
    public String toString() {
        return String.valueOf(toJson());
    }
}
