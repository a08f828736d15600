/*
 * Restarts the app's push client on request. It holds one instance per application context and
 * replaces the instance when a different application context is passed in. restart then runs three
 * client calls in a fixed order: initialize with the stored context, refresh, and send a heartbeat
 * command.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushClient;
import com.vivo.push.message.HeartbeatCommand;

/** Starts the app's push again when the push system app asks: reload the client and announce it. */
public final class PushRegistry {
    /**
     * Guarded by the class lock in getInstance.
     */
    private static PushRegistry instance;
    private final Context context;

    private PushRegistry(Context context) {
        this.context = context;
    }

    public static synchronized PushRegistry getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The application context is compared, not the caller's context, so any activity or
        // service of the same app reuses the same instance.
        if (instance == null || instance.context != appContext) {
            instance = new PushRegistry(appContext);
        }
        return instance;
    }

    public void restart() {
        // The client gets the context before the refresh and heartbeat that follow.
        PushClient.getInstance().initialize(this.context);
        PushClient.getInstance().refresh();
        PushClient.getInstance().sendCommand(new HeartbeatCommand());
    }
}
