/*
 * Every call maps straight onto android.util.Log at the matching level; only the varargs overloads
 * pass through format.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

/** Log calls of the com.huawei.hms network code, written to logcat; formats use String.format. */
public class Logger {
    private static String format(String msg, Object... args) {
        try {
            // A malformed pattern or an argument mismatch makes String.format throw; the raw
            // pattern is logged instead, so a log call never fails. With no args, the pattern is
            // used unformatted, so a lone % is printed as it is.
            return args == null || args.length == 0 ? msg : String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * Java picks the two-argument overload when no extra arguments are given, so this form runs
     * only with at least one argument.
     */
    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    /**
     * When the third argument is a Throwable, this overload wins over varargs, so the stack trace
     * is logged rather than formatted into the text.
     */
    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
