/*
 * Thin wrappers over Android Log at error, info and warning levels, each prefixing the caller's
 * tag with the same fixed string before logging the message.
 */
package com.huawei.updatesdk.a.a;

import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

public class a {
    public static void a(String tag, String msg) {
        Log.e(He72594ad._se_v1("").intern() + tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(He72594ad._se_v1("").intern() + tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(He72594ad._se_v1("").intern() + tag, msg);
    }
}
