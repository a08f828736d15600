package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushClient2;
import com.vivo.push.message.HeartbeatCommand;

/** Starts the app's push again when the push system app asks: reload the client and announce it. */
public final class PushRegistry {
    private static PushRegistry instance;
    private final Context context;

    private PushRegistry(Context context) {
        this.context = context;
    }

    public static synchronized PushRegistry getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new PushRegistry(appContext);
        }
        return instance;
    }

    public void restart() {
        PushClient2.getInstance().initialize(this.context);
        PushClient2.getInstance().refresh();
        PushClient2.getInstance().sendCommand(new HeartbeatCommand());
    }
}
