package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppDetail;

/** The app's listener of an update check: no update, an error (with the store's answer), or the update. */
public interface UpdateInfo {
    void onNoUpdate(String response);

    void onError(String response);

    void onUpdate(AppDetail appDetail);
}
