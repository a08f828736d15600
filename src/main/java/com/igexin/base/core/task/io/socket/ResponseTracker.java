package com.igexin.base.core.task.io.socket;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/** When a reply of each kind last came from the server (elapsed time), so waits for replies can end. */
public final class ResponseTracker {

    private static final ResponseTracker INSTANCE = new ResponseTracker();
    private final ConcurrentHashMap<String, Long> received = new ConcurrentHashMap<>();

    public static ResponseTracker getInstance() {
        return INSTANCE;
    }

    public void markReceived(String kind) {
        received.put(kind, SystemClock.elapsedRealtime());
    }

    /** Elapsed time of the last reply of the kind, or 0. */
    public long lastReceived(String kind) {
        Long t = received.get(kind);
        return t == null ? 0L : t;
    }
}
