/*
 * Holds one shared Stats record for the push connection. Its reset stamps the current time as the
 * start of a connect attempt.
 */
package com.igexin.push.connect;

/** Figures of the push connection; each connect attempt starts them anew. */
public final class ConnectionController {

    private static final ConnectionController INSTANCE = new ConnectionController();

    private final Stats stats = new Stats();

    private ConnectionController() {
    }

    public static ConnectionController getInstance() {
        return INSTANCE;
    }

    public Stats getStats() {
        return stats;
    }

    public static final class Stats {
        /**
         * Volatile, so a start time stamped on one thread is seen by readers on others. It is 0
         * until the first reset.
         */
        public volatile long attemptStart;

        public void reset() {
            attemptStart = System.currentTimeMillis();
        }
    }
}
