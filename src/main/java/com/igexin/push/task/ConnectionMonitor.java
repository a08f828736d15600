package com.igexin.push.task;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicReference;

/** Watches the connection: when the server last answered a heartbeat. */
public final class ConnectionMonitor {

    public static final AtomicReference<ConnectionMonitor> instance =
            new AtomicReference<>(new ConnectionMonitor());

    public volatile long lastHeartbeat;

    public void refresh() {
        lastHeartbeat = SystemClock.elapsedRealtime();
    }
}
