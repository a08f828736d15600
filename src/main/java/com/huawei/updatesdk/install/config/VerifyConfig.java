package com.huawei.updatesdk.install.config;

import java.util.List;

/** A meta-data rule the store app must carry: the key and its accepted values. */
public class VerifyConfig {
    private final String name;

    private final List<String> values;

    public VerifyConfig(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public Iterable<String> getValues() {
        return values;
    }
}
