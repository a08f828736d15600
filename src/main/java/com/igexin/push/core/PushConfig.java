package com.igexin.push.core;

import android.content.Context;

/** The push SDK's run-time state, shared by its parts. */
public final class PushConfig {

    public static Context context;

    private PushConfig() {
    }
}
