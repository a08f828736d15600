package com.heytap.mcssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Takes the push system app's Intents and hands them to {@link PushService}. */
public class PushMessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushService.getInstance().processMessage(getApplicationContext(), intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
