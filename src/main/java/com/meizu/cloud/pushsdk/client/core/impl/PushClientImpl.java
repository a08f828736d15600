/*
 * Concrete push client that adds nothing of its own and builds a PushClient straight from the
 * given builder.
 */
package com.meizu.cloud.pushsdk.client.core.impl;

import com.meizu.cloud.pushsdk.client.core.PushClient;

/** The SDK's push client. */
public class PushClientImpl extends PushClient {
    public PushClientImpl(PushClient.Builder builder) {
        super(builder);
    }
}
