package com.igexin.push.util;

import android.os.Build;

/** The device's system build family, as the manufacturer names it. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getRomType() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /** True when this device's brand is on the server's list (see DeviceInfo2). */
    public static boolean isBrandListed() {
        return DeviceInfo2.isBrandListed();
    }
}
