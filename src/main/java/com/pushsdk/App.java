package com.pushsdk;

import android.app.Application;

/** The app's Application. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        com.huawei.updatesdk.support.app.context.AppContext.getInstance().setContext(this);
        com.xiaomi.upload.manager.UploadHelper.init(this, com.xiaomi.upload.manager.UploadManager.getInstance(this).getConfig(),
                new com.xiaomi.cache.OfflineMessageCache(this), new com.xiaomi.cache.StatCacheManager(this));
    }
}
