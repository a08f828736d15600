package com.igexin.push.config;

/** Rules the push server sets for this device (none until it sends them). */
public final class ServerConfig {

    public static String blockedPackages = "";
    public static String blockedProperties = "";
    public static String excludedPrefixes = "";
    public static String containsKeywords = "";
    public static String deviceRules = "";
    public static String brandSdkRanges = "";
    public static int quietStartHour;
    public static int quietDurationHours;
    /** Time after which the SDK may connect (0: at once). */
    public static long expiryTimeMillis;

    private ServerConfig() {
    }
}
