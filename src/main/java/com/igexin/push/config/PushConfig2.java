package com.igexin.push.config;

/** The SDK's server-set switches and limits. */
public final class PushConfig2 {

    /** A packet body at least this long is marked compressible in its flags. */
    public static int packetSizeThreshold = 1024;

    /** Stored upstream items retried this often are dropped. */
    public static int maxRetryCount = 3;

    /** Whether the SDK keeps its device record files. */
    public static boolean recordEnabled = true;

    /** How the installed-package list is read (0: not at all). */
    public static int packageListMode;

    /** Brands, separated, for which the device is listed. */
    public static String brandList = "";

    /** Largest body (KB) the encrypted HTTP task posts; the server may set another. */
    public static int maxPayloadKb = 1024;

    private PushConfig2() {
    }
}
