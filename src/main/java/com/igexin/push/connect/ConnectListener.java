package com.igexin.push.connect;

/** Told the outcome of a probe of a push-server address. */
public interface ConnectListener {

    void onResult(ConnectConfig.ConnectState state, HostCacheEntry entry);
}
