package com.igexin.push.core;

import android.content.Intent;

/** Passes the SDK's notification actions on to the host app. */
public final class ActionDispatcher {

    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    /** Hands a checked notification intent to the app's own package as a broadcast. */
    public void dispatch(Intent intent) {
        if (PushConfig.context == null) {
            return;
        }
        Intent out = new Intent(intent);
        out.setComponent(null);
        out.setPackage(PushConfig.context.getPackageName());
        PushConfig.context.sendBroadcast(out);
    }
}
