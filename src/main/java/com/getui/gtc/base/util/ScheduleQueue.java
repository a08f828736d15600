package com.getui.gtc.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The GTC background queue: tasks run one after another on one worker thread. */
public final class ScheduleQueue {
    private static final ScheduleQueue INSTANCE = new ScheduleQueue();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ScheduleQueue getInstance() {
        return INSTANCE;
    }

    public void addSchedule(Runnable task) {
        executor.execute(task);
    }
}
