package com.meizu.cloud.pushsdk.networking.request;

import com.meizu.cloud.pushinternal.DebugLogger;

/** Log lines of the networking layer. */
public class NetworkLogger {
    public static void log(String message) {
        DebugLogger.d("NetworkLogger", message);
    }
}
