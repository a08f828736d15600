package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.push.core.AppInfo;
import com.igexin.push.core.PushConfig;

/** The SDK's service: it keeps the SDK's state while the app runs. */
public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushConfig.context = getApplicationContext();
        AppInfo.context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushConfig.serviceStarted = true;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        PushConfig.serviceStarted = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
