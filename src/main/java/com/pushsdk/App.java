package com.pushsdk;

import android.app.Application;

/** The app's Application. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        com.huawei.updatesdk.support.app.context.AppContext.getInstance().setContext(this);
    }
}
