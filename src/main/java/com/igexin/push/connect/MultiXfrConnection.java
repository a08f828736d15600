package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list of the primary list (used on Wi-Fi), restored from its stored list and state. */
public final class MultiXfrConnection extends StoredListConnection {

    private static MultiXfrConnection instance;

    private MultiXfrConnection() {
        super(PushConfig.pushToken, PushConfig.tagValue, ConnectConfig.Mode.WIFI);
    }

    public static synchronized MultiXfrConnection getInstance() {
        if (instance == null) {
            instance = new MultiXfrConnection();
        }
        return instance;
    }
}
