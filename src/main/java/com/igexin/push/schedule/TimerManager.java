package com.igexin.push.schedule;

import com.igexin.push.timer.ForegroundCheckTask;

/** Wakes the SDK's timed checks at once (an alarm came). */
public final class TimerManager {

    private static final TimerManager INSTANCE = new TimerManager();

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    /** Runs the connection check now. */
    public void trigger() {
        ForegroundCheckTask.getInstance().scheduleWithDelay(0L);
    }
}
