package com.igexin.push.timer;

/** The SDK's foreground check; keeps the time of the last identity change. */
public final class ForegroundCheckTask {

    private static final ForegroundCheckTask INSTANCE = new ForegroundCheckTask();

    public volatile long elapsedRealtime;

    public static ForegroundCheckTask getInstance() {
        return INSTANCE;
    }
}
