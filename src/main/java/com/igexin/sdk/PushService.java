package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.igexin.push.core.AppInfo;
import com.igexin.push.control.ControlManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.CommandDispatcher;

/**
 * The SDK's service: it keeps the SDK's state while the app runs. Its start intent goes to the command
 * dispatcher (a broadcast the receiver passed on, as {@link Intent#EXTRA_INTENT}, goes to its receiver side;
 * a command of the app, as a Bundle under {@link #EXTRA_COMMAND}, to its command side), which also gets the
 * connection's packets and events and starts the connection and the SDK's timed tasks.
 */
public class PushService extends Service {

    public static final String EXTRA_COMMAND = "command";

    @Override
    public void onCreate() {
        super.onCreate();
        PushConfig.context = getApplicationContext();
        AppInfo.context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushConfig.serviceStarted = true;
        ControlManager.setCallback(CommandDispatcher.getInstance());
        Intent received = intent == null ? null : (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Bundle command = intent == null ? null : intent.getBundleExtra(EXTRA_COMMAND);
        if (received != null) {
            CommandDispatcher.handleReceiverIntent(received);
        } else if (command != null) {
            CommandDispatcher.dispatchBundle(command);
        } else {
            CommandDispatcher.handleStartIntent(intent);
        }
        CommandDispatcher.startTasks();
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
