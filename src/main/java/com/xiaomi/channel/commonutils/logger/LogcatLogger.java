package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** The uploader's logger: errors, info and debug lines go to logcat. */
public final class LogcatLogger {
    private static final String TAG = "xiaomi";

    public static void error(Throwable th) {
        Log.e(TAG, "", th);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
