package com.meizu.cloud.pushsdk.client.core.impl;

import com.meizu.cloud.pushsdk.client.core.PushClient2;

/** The SDK's push client. */
public class PushClientImpl extends PushClient2 {
    public PushClientImpl(PushClient2.Builder builder) {
        super(builder);
    }
}
