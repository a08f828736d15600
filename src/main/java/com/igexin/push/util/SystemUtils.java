package com.igexin.push.util;

import android.os.Build;

/** Facts of the Android system the SDK branches on. */
public final class SystemUtils {

    private SystemUtils() {
    }

    public static boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
