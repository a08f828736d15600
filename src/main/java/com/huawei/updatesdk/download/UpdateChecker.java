/*
 * Runs an app update query as a background task and passes its outcome to one statically held
 * UpdateInfo listener. checkUpdate builds an AppUpdateRequest, with a country code only in silent
 * mode, and hands it to TaskManager along with an UpdateCallback. The callback maps an invalid
 * result to onNoUpdate, and a missing app detail or an unexpected result type to onError. Any
 * other result goes to onUpdate, and in non-silent mode a verify provider is notified first. A
 * result is dropped if no listener is set when it arrives.
 */
package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.core.framework.task.bean.TaskListener;
import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;
import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;
import com.huawei.updatesdk.b.g.TaskManager;
import com.huawei.updatesdk.install.server.VerifyProviderFactory;
import com.huawei.updatesdk.service.appmgr.bean.AppDetail;
import com.huawei.updatesdk.service.appmgr.bean.AppUpdateRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppUpdateResult;
import com.huawei.updatesdk.service.otaupdate.UpdateInfo;
import com.huawei.updatesdk.service.otaupdate.UpdateTask;

public class UpdateChecker {
    /**
     * Shared by every check; onResult reads it at delivery time, so replacing it also redirects
     * requests already in flight.
     */
    private static UpdateInfo listener;

    public static UpdateInfo getListener() {
        return listener;
    }

    public static void setListener(UpdateInfo updateInfo) {
        listener = updateInfo;
    }

    public static void checkUpdate(boolean silent) {
        // In non-silent mode this stays null, so the request is built without a country code.
        String countryCode = null;
        if (silent) {
            countryCode = UpdateTask.getInstance().getCountryCode();
        }
        TaskManager.createTask(new AppUpdateRequest(countryCode), new UpdateCallback(silent));
    }

    public static class UpdateCallback implements TaskListener {
        private boolean silent;

        @Override
        public void onBackgroundResult(TaskRequest taskRequest, UpdateDelegate taskResult) {
        }

        public UpdateCallback(boolean silent) {
            this.silent = silent;
        }

        @Override
        public void onResult(TaskRequest taskRequest, UpdateDelegate taskResult) {
            if (UpdateChecker.getListener() != null) {
                if (taskResult instanceof AppUpdateResult) {
                    AppUpdateResult appUpdateResult = (AppUpdateResult) taskResult;
                    // Validity is tested before the app detail, so an invalid result counts as no
                    // update; only a valid result without detail counts as an error.
                    if (!appUpdateResult.isValid()) {
                        UpdateChecker.getListener().onNoUpdate(taskResult.toJson());
                        return;
                    }
                    AppDetail appDetail = appUpdateResult.getAppDetail();
                    if (appDetail == null) {
                        UpdateChecker.getListener().onError(taskResult.toJson());
                        return;
                    }
                    // Only non-silent checks pass the package name to the provider's onUrlResolved
                    // hook.
                    if (!this.silent) {
                        VerifyProviderFactory.getProvider(He72594ad._se_v1("").intern()).onUrlResolved(appDetail.getPackageName());
                    }
                    UpdateChecker.getListener().onUpdate(appDetail);
                    return;
                }
                // Any result that is not an AppUpdateResult is reported as an error in its JSON
                // form.
                UpdateChecker.getListener().onError(taskResult.toJson());
            }
        }
    }
}
