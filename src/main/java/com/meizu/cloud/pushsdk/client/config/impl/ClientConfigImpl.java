/*
 * Concrete client configuration that adds nothing of its own and builds a ClientConfig straight
 * from the given builder.
 */
package com.meizu.cloud.pushsdk.client.config.impl;

import com.meizu.cloud.pushsdk.client.config.ClientConfig;

/** The SDK's client configuration. */
public class ClientConfigImpl extends ClientConfig {
    public ClientConfigImpl(ClientConfig.Builder builder) {
        super(builder);
    }
}
