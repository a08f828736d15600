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

    /** Commands of the app the server allows. */
    public static boolean enableTextSend = true;
    public static boolean enableBinary = true;
    public static boolean enableDelay = true;
    public static boolean enableFeedback = true;
    public static boolean enableFrequency = true;
    public static boolean enableReport = true;
    public static boolean enableSilentWindow = true;

    /** Values the app set: heartbeat delay and frequency. */
    public static int delayValue;
    public static int frequencyValue;

    /** Whether the SDK stops on the screen-off alarm (0: never). */
    public static int stopMode;

    /** Retries of a packet sent with a timeout. */
    public static int timeout = 10;

    private PushConfig2() {
    }
}
