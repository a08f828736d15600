package com.igexin.push.timer;

/** Polling mode of the SDK, started when the stored mode switch is on. */
public final class PollingTask {

    private static final PollingTask INSTANCE = new PollingTask();

    private volatile boolean started;

    public static PollingTask getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
