package com.meizu.cloud.pushsdk.client.config;

/** Who provides the push client's connection. */
public enum ClientProvider {
    DEFAULT;

    public String getValue() {
        return name().toLowerCase();
    }
}
