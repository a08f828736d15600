package com.meizu.cloud.pushsdk.client.util;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.Arrays;

/** Log lines of the push client. */
public class LogUtils {
    public static void log(String tag, String message, Object[] args) {
        DebugLogger.i(tag, message + Arrays.toString(args));
    }
}
