package com.pushsdk;

import android.app.Application;

/** The app's Application. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        com.huawei.updatesdk.support.app.context.AppContext.getInstance().setContext(this);
        com.huawei.hms.utils.ResourceLoaderUtil.setContext(this);
        // part 11: a silent update check of this app against the store address the verify provider gives
        com.huawei.updatesdk.core.framework.task.bean.TaskRequest.setServerUrl(
                com.huawei.updatesdk.install.server.VerifyProviderFactory.getProvider("").getUrl(this));
        com.huawei.updatesdk.download.UpdateChecker.checkUpdate(true);
        com.xiaomi.upload.manager.UploadHelper.init(this, com.xiaomi.upload.manager.UploadManager.getInstance(this).getConfig(),
                new com.xiaomi.cache.OfflineMessageCache(this), new com.xiaomi.cache.StatCacheManager(this));
    }
}
