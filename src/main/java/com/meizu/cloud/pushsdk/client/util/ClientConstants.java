package com.meizu.cloud.pushsdk.client.util;

/** Fixed limits of a push client. */
public class ClientConstants {
    public static final ClientConstants DEFAULT = new ClientConstants();
}
