package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

/** The identity this device has with the push server. */
public final class IdentityUtil {

    private IdentityUtil() {
    }

    public static String getId() {
        return PushConfig.clientId == null ? "" : PushConfig.clientId;
    }
}
