package com.meizu.cloud.pushsdk.util;

import android.os.Build;

/** Tells which platform features the running SDK level offers. */
public class MinSdkChecker {

    public static boolean isSupportNotificationChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
