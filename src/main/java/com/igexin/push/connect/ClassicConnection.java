package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list of the standard list (used off Wi-Fi), restored from its stored list and state. */
public final class ClassicConnection extends StoredListConnection {

    private static ClassicConnection instance;

    private ClassicConnection() {
        super(PushConfig.backupPushToken, PushConfig.backupTagValue, ConnectConfig.Mode.NON_WIFI);
    }

    public static synchronized ClassicConnection getInstance() {
        if (instance == null) {
            instance = new ClassicConnection();
        }
        return instance;
    }
}
