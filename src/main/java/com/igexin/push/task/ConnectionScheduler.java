package com.igexin.push.task;

import com.igexin.push.core.PushConfig;

/** The reconnect schedule: the backoff that gives the next wait, and its reset when the network changes. */
public final class ConnectionScheduler {

    public final DelayProvider backoff = new ReconnectBackoff();

    /** The next wait starts from the shortest again. */
    public void reset() {
        PushConfig.reconnectDelay = 0L;
    }

    public static final class Holder {

        private static final ConnectionScheduler INSTANCE = new ConnectionScheduler();

        public static ConnectionScheduler getInstance() {
            return INSTANCE;
        }
    }
}
