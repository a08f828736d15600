package com.igexin.push.connect;

/** Settings and result codes of the push-server address probing. */
public final class ConnectConfig {

    /** How long a measured address stays good, in ms (the tree gives no value; one hour). */
    public static final long VALID_DURATION = 60 * 60 * 1000L;

    /** How often the address list is probed again, in ms (the tree gives no value; one hour). */
    public static final long CHECK_INTERVAL = 60 * 60 * 1000L;

    /** How old the measured list may grow before a refresh, in ms (the tree gives no value; one hour). */
    public static final long REFRESH_INTERVAL = 60 * 60 * 1000L;

    /** The address lists: the primary one is used on Wi-Fi, the standard one on other networks. */
    public static final class Mode {
        public static final int PRIMARY = 1;
        public static final int WIFI = PRIMARY;
        public static final int STANDARD = 2;
        public static final int NON_WIFI = STANDARD;

        private Mode() {
        }
    }

    private ConnectConfig() {
    }

    /** Outcome of one probe. */
    public enum ConnectState {
        CONNECTED, FAILED
    }
}
