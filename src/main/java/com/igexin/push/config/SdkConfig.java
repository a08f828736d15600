package com.igexin.push.config;

/** The SDK's own settings: the prefix of its log lines. */
public final class SdkConfig {

    public static final String PREFIX = "";
    public static final String logPrefix = PREFIX;

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
