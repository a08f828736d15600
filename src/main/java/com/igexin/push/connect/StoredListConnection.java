package com.igexin.push.connect;

/**
 * An address list restored from its stored list and state, for one network mode: a connected
 * address joins the list, and each result saves it.
 */
abstract class StoredListConnection extends XfrListManager {

    private final int mode;

    private final ConnectListener callback = new ConnectListener() {
        @Override
        public void onResult(ConnectConfig.ConnectState state, HostCacheEntry entry) {
            if (state == ConnectConfig.ConnectState.CONNECTED) {
                addXfr(entry);
            }
            scheduleSave();
        }
    };

    StoredListConnection(String token, String tagValue, int mode) {
        super(token, tagValue);
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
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
