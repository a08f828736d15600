package com.igexin.push.util;

import android.os.Build;

/** The device's system build family, as the manufacturer names it. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getRomType() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}
