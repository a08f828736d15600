package com.igexin.push.util;

/** The device's system build family (DeviceInfo2's brand probe). */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getRomType() {
        return DeviceInfo2.getRomType();
    }

    /** True when this device's brand is on the server's list (see DeviceInfo2). */
    public static boolean isBrandListed() {
        return DeviceInfo2.isBrandListed();
    }
}
