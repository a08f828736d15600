package com.igexin.push.core;

/** Names the SDK resolves at run time. */
public final class MessageUtil {

    /** The SDK's own push service. */
    public static final String PUSH_SERVICE_CLASS_NAME = "com.igexin.sdk.PushService";

    private MessageUtil() {
    }
}
