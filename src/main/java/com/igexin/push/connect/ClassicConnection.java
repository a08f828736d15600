package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list of the standard list (used off Wi-Fi), restored from its stored list and state. */
public final class ClassicConnection extends XfrListManager {

    private static ClassicConnection instance;

    private final ConnectListener callback = new ConnectListener() {
        @Override
        public void onResult(ConnectConfig.ConnectState state, HostCacheEntry entry) {
            if (state == ConnectConfig.ConnectState.CONNECTED) {
                addXfr(entry);
            }
            scheduleSave();
        }
    };

    private ClassicConnection() {
        super(PushConfig.backupPushToken, PushConfig.backupTagValue);
    }

    public static synchronized ClassicConnection getInstance() {
        if (instance == null) {
            instance = new ClassicConnection();
        }
        return instance;
    }

    @Override
    public int getMode() {
        return ConnectConfig.Mode.NON_WIFI;
    }

    @Override
    public ConnectListener getCallback() {
        return callback;
    }

    /** Back to the single built-in address. */
    public void reset() {
        resetToSingle();
    }

    /** The built-in list again, probed anew. */
    public void restart() {
        reloadDefaults();
    }
}
