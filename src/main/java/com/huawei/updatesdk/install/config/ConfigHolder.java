package com.huawei.updatesdk.install.config;

import java.util.Collections;

/** The store app's meta-data rule of this SDK: none is configured, so the rule has no accepted values. */
public final class ConfigHolder {
    private static final VerifyConfig CONFIG = new VerifyConfig("", Collections.<String>emptyList());

    public static VerifyConfig getConfig() {
        return CONFIG;
    }
}
