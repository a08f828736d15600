package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The uploader's job runner: one-off and periodic jobs, known by their id. */
public final class JobRunner {
    private static volatile JobRunner instance;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final HashMap<String, ScheduledFuture<?>> jobs = new HashMap<>();

    /** A job: a Runnable with an id. */
    public abstract static class Job implements Runnable {
        public abstract String getId();
    }

    public static JobRunner getInstance(Context context) {
        if (instance == null) {
            synchronized (JobRunner.class) {
                if (instance == null) {
                    instance = new JobRunner();
                }
            }
        }
        return instance;
    }

    /** Runs the job once after delaySec seconds, replacing a pending run with the same id. */
    public synchronized void schedule(Job job, int delaySec) {
        ScheduledFuture<?> old = jobs.put(job.getId(), scheduler.schedule(job, delaySec, TimeUnit.SECONDS));
        if (old != null) {
            old.cancel(false);
        }
    }

    /** Registers a periodic job; false if a job with its id is already registered. */
    public synchronized boolean schedulePeriodic(Job job, int periodSec, int delaySec) {
        ScheduledFuture<?> old = jobs.get(job.getId());
        if (old != null && !old.isDone()) {
            return false;
        }
        jobs.put(job.getId(), scheduler.scheduleAtFixedRate(job, delaySec, periodSec, TimeUnit.SECONDS));
        return true;
    }

    /** Cancels the job with this id. */
    public synchronized void cancel(String id) {
        ScheduledFuture<?> old = jobs.remove(id);
        if (old != null) {
            old.cancel(false);
        }
    }
}
