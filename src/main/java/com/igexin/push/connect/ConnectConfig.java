package com.igexin.push.connect;

/** Settings and result codes of the push-server address probing. */
public final class ConnectConfig {

    /** How long a measured address stays good, in ms (the tree gives no value; one hour). */
    public static final long VALID_DURATION = 60 * 60 * 1000L;

    private ConnectConfig() {
    }

    /** Outcome of one probe. */
    public enum ConnectState {
        CONNECTED, FAILED
    }
}
