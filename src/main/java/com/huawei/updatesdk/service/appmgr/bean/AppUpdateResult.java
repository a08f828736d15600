package com.huawei.updatesdk.service.appmgr.bean;

import android.text.TextUtils;

import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store's answer to an update check: a list of app records that have an update (empty when there
 * is none). BeanFactory creates it for its request method.
 */
public class AppUpdateResult extends UpdateDelegate {
    private JSONArray list;

    @Override
    public void fromJson(JSONObject json) throws Exception {
        super.fromJson(json);
        list = json.optJSONArray("list");
    }

    /** Whether the store answered and lists an update. */
    public boolean isValid() {
        return isSuccess() && list != null && list.length() > 0;
    }

    /** The first listed record, or null if it names no package. */
    public AppDetail getAppDetail() {
        JSONObject first = list == null ? null : list.optJSONObject(0);
        if (first == null || TextUtils.isEmpty(first.optString("package"))) {
            return null;
        }
        return new AppDetail(first);
    }
}
