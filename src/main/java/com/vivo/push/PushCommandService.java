package com.vivo.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.push.action.HandlerFactory;
import com.vivo.push.util.Logger;

/**
 * The manifest's entry point for the push system app: it reads the command from the Intent it is
 * started with and runs the command's handler on the SDK's worker.
 */
public class PushCommandService extends Service {
    private static final String TAG = "PushCommandService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushClient.getInstance().initialize(this);
        PushCommand command = CommandFactory.fromIntent(intent);
        BaseHandler handler = command == null ? null : HandlerFactory.create(command);
        if (handler == null) {
            Logger.warn(TAG, "no handler for " + intent);
        } else {
            PushExecutor.execute(handler);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
