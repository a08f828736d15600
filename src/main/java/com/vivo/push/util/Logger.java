/*
 * Two streams. The tag-based methods pass straight to android.util.Log, while every Context-taking
 * method goes through toClient. toClient writes only after setDebug(true) and only for a non-null
 * context. Several methods are aliases: debug for d, log for info, logToApp for infoToClient and
 * logErrorToApp for errorToClient. logWithContext writes at debug priority.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/**
 * The push SDK's log. The SDK's own lines go to logcat; the ...ToClient/...ToApp lines are the ones
 * meant for the app's developer and appear only in debug mode, tagged with the app's package.
 */
public final class Logger {
    private static final String CLIENT_TAG = "VivoPush.";
    /**
     * Volatile, so a setDebug call on one thread is seen by logging on other threads without
     * locking.
     */
    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void infoToClient(Context context, String message) {
        toClient(Log.INFO, context, message);
    }

    public static void verboseToClient(Context context, String message) {
        toClient(Log.VERBOSE, context, message);
    }

    public static void errorToClient(Context context, String message) {
        toClient(Log.ERROR, context, message);
    }

    public static void logToApp(Context context, String message) {
        toClient(Log.INFO, context, message);
    }

    public static void logErrorToApp(Context context, String message) {
        toClient(Log.ERROR, context, message);
    }

    public static void logWithContext(Context context, String message) {
        toClient(Log.DEBUG, context, message);
    }

    private static void toClient(int priority, Context context, String message) {
        if (debug && context != null) {
            // The tag is the prefix plus the package name, for example VivoPush.com.example.app,
            // and the priority is the one the caller chose.
            Log.println(priority, CLIENT_TAG + context.getPackageName(), String.valueOf(message));
        }
    }
}
