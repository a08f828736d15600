/*
 * Writes SDK messages to logcat under the tag mcssdk, at debug, info or error level.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

/** The SDK's log. */
public class Logger {
    private static final String TAG = "mcssdk";

    public static void debug(String message) {
        // String.valueOf logs a null message as the text null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
