package com.huawei.updatesdk.service.appmgr.bean;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;
import com.huawei.updatesdk.support.app.context.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update check of this app: its package and installed version, and the country of the store
 * (null when not given). Its method is the one BeanFactory keys the answer bean by (a hidden name).
 */
public class AppUpdateRequest extends TaskRequest {
    public AppUpdateRequest(String countryCode) {
        super("", params(countryCode));
    }

    private static String params(String countryCode) {
        Context context = AppContext.getInstance().getContext();
        JSONObject json = new JSONObject();
        try {
            json.put("package", context.getPackageName());
            json.put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            json.put("country", countryCode);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // the package and country are enough to answer
        }
        return json.toString();
    }
}
