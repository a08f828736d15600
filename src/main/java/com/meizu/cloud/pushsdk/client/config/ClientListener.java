package com.meizu.cloud.pushsdk.client.config;

/** Told by the push client when the network comes back. */
public interface ClientListener {
    void onNetworkAvailable();
}
