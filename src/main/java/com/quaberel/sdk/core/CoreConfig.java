package com.quaberel.sdk.core;

import android.content.Context;

/** The SDK's shared state: its context and the core service found on the device. */
public final class CoreConfig {
    public static Context context;
    public static String servicePackage;
    public static String serviceName;

    private CoreConfig() {
    }
}
