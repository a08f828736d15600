package com.igexin.push.connect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The state of one address list: its entries in order of latency, the entry in use, how many
 * connection attempts failed since when, and the list's phase.
 */
public class ConnectState {

    public static final String LOG_TAG = "";

    public enum Phase {
        PENDING(0), ACTIVE(1), CLOSED(2);

        public final int code;

        Phase(int code) {
            this.code = code;
        }

        public static Phase fromCode(int code) {
            for (Phase p : values()) {
                if (p.code == code) {
                    return p;
                }
            }
            return PENDING;
        }
    }

    public final Object lock = new Object();
    public final AtomicBoolean pending = new AtomicBoolean(false);
    public final Comparator<HostCacheEntry> entryComparator =
            (x, y) -> Long.compare(x.getLatency(), y.getLatency());
    public List<HostCacheEntry> entries = new ArrayList<>();
    public int currentIndex;
    public int count;
    public long firstTime;
    public long lastTime;
    public Phase phase = Phase.PENDING;

    public void setEntries(List<HostCacheEntry> list) {
        synchronized (lock) {
            entries = list == null ? new ArrayList<>() : new ArrayList<>(list);
            currentIndex = 0;
        }
    }

    public void setPhase(Phase value) {
        phase = value;
        pending.set(value == Phase.PENDING);
    }

    /** A connection attempt failed: count it. */
    public void close() {
        long now = System.currentTimeMillis();
        if (count == 0) {
            firstTime = now;
        }
        count++;
        lastTime = now;
    }

    /** The list may be used again for connecting. */
    public void activate() {
        synchronized (lock) {
            currentIndex = 0;
        }
        if (phase == Phase.CLOSED) {
            setPhase(Phase.ACTIVE);
        }
    }

    /** The server answered: forget the failures. */
    public void clear() {
        count = 0;
        firstTime = 0L;
        lastTime = 0L;
    }

    /** The connection was closed: the next attempt takes the next entry. */
    public void cancel() {
        synchronized (lock) {
            if (!entries.isEmpty()) {
                currentIndex = (currentIndex + 1) % entries.size();
            }
        }
    }

    public void markClosed() {
        setPhase(Phase.CLOSED);
    }
}
