package com.huawei.hms.support.log;

import android.util.Log;

/** Log calls of the com.huawei.hms code, written to logcat. */
public class HMSLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
