package com.huawei.updatesdk.a.a;

import android.util.Log;

/**
 * The update SDK's logger: the level calls of {@link a} under readable names, plus error with a throwable.
 */
public final class UpdateLog {
    private UpdateLog() {
    }

    public static void error(String tag, String msg) {
        a.a(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        a.b(tag, msg);
    }

    public static void warn(String tag, String msg) {
        a.c(tag, msg);
    }
}
