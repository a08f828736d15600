package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** The uploader's short-named logger: errors, info and debug lines go to logcat. */
public final class b {
    private static final String TAG = "xiaomi";

    public static void a(Throwable th) {
        Log.e(TAG, "", th);
    }

    public static void c(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
