package com.igexin.push.util;

/** The device's system build family (DeviceInfo's brand probe). */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getRomType() {
        return DeviceInfo.getRomType();
    }

    /** True when this device's brand is on the server's list (see DeviceInfo). */
    public static boolean isBrandListed() {
        return DeviceInfo.isBrandListed();
    }
}
