package com.igexin.push.config;

/** The SDK's own settings: the prefix of its log lines. */
public final class SdkConfig {

    public static final String PREFIX = "";
    public static final String logPrefix = PREFIX;

    /** Rows of the SDK's table that hold the server's configuration and its data-centre list. */
    public static final int ROW_CONFIG = 60;
    public static final int ROW_IDC_LIST = 61;
    /** Rows of the delay and the frequency the app set. */
    public static final int ROW_DELAY = 62;
    public static final int ROW_FREQUENCY = 63;

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
