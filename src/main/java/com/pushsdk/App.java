/*
 * Starts the app and hands its context to several SDKs. onCreate stores the application in SDK
 * settings and static fields, starts a discovery service, and begins a silent update check. The
 * check's outcome comes back through the three UpdateInfo callbacks, and each of them only logs
 * it.
 */
package com.pushsdk;

import android.app.Application;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.AppDetail;
import com.huawei.updatesdk.service.otaupdate.UpdateInfo;

/** The app's Application; it logs the outcome of the update check it starts. */
public class App extends Application implements UpdateInfo {
    @Override
    public void onCreate() {
        // Lets the framework finish its own setup before this application is passed to any SDK.
        super.onCreate();
        // Hands the application to SDKs that keep it in static state; the SDK calls further down
        // in this method all come after these assignments.
        com.huawei.updatesdk.support.app.context.AppContext.getInstance().setContext(this);
        com.huawei.hms.utils.ResourceLoaderUtil.setContext(this);
        com.quaberel.sdk.core.CoreConfig.context = this;
        com.tencent.bugly.beta.global.e.b.v = this;
        startService(new android.content.Intent(this, com.huawei.agconnect.core.ServiceDiscovery.class));
        // A silent update check of this app against the store address the verify provider gives
        com.huawei.updatesdk.install.server.ServerUrlProvider provider =
                com.huawei.updatesdk.install.server.VerifyProviderFactory.getProvider("");
        // The address is refreshed before getUrl reads it, so the request URL set on the next line
        // comes from the refreshed value.
        provider.refreshUrl();
        com.huawei.updatesdk.core.framework.task.bean.TaskRequest.setServerUrl(provider.getUrl(this));
        // The listener is registered before checkUpdate runs, so that whichever callback fires
        // reaches this object.
        com.huawei.updatesdk.download.UpdateChecker.setListener(this);
        com.huawei.updatesdk.download.UpdateChecker.checkUpdate(true);
        // Sets up the upload helper with the manager's config and two caches, each built on this
        // application context.
        com.xiaomi.upload.manager.UploadHelper.init(this, com.xiaomi.upload.manager.UploadManager.getInstance(this).getConfig(),
                new com.xiaomi.cache.OfflineMessageCache(this), new com.xiaomi.cache.StatCacheManager(this));
    }

    @Override
    public void onNoUpdate(String response) {
        Log.i("App", "no update: " + response);
    }

    @Override
    public void onError(String response) {
        Log.w("App", "update check failed: " + response);
    }

    @Override
    public void onUpdate(AppDetail appDetail) {
        Log.i("App", "update: " + appDetail.getPackageName() + " " + appDetail.getVersionCode());
    }
}
