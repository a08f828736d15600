package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

/** Told when a platform request has been handed to the push service; it records that in the log. */
public class PushCompletionNotifier {

    public static void notifyCompletion(Context context) {
        DebugLogger.i("PushCompletionNotifier", "request handed to the push service by " + context.getPackageName());
    }
}
