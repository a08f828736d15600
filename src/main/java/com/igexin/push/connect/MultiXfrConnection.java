package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list of the primary list (used on Wi-Fi), restored from its stored list and state. */
public final class MultiXfrConnection extends XfrListManager {

    private static MultiXfrConnection instance;

    private final ConnectListener callback = new ConnectListener() {
        @Override
        public void onResult(ConnectConfig.ConnectState state, HostCacheEntry entry) {
            if (state == ConnectConfig.ConnectState.CONNECTED) {
                addXfr(entry);
            }
            scheduleSave();
        }
    };

    private MultiXfrConnection() {
        super(PushConfig.pushToken, PushConfig.tagValue);
    }

    public static synchronized MultiXfrConnection getInstance() {
        if (instance == null) {
            instance = new MultiXfrConnection();
        }
        return instance;
    }

    @Override
    public int getMode() {
        return ConnectConfig.Mode.WIFI;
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
