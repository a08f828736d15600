package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;
import com.huawei.updatesdk.support.app.context.AppContext;

import org.json.JSONObject;

/**
 * Asks the store server for the store app's information (the value the verify provider could not find
 * on the device) for a package, this app's when none is given. Its method is hidden like BeanFactory's keys.
 */
public class AppInfoRequest extends TaskRequest {
    public AppInfoRequest(String packageName) {
        super("", new JSONObject(java.util.Collections.singletonMap("package",
            packageName == null ? AppContext.getInstance().getContext().getPackageName() : packageName)).toString());
    }
}
