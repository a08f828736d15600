package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The uploader's job runner: one-off and periodic jobs, known by their id. */
public final class k {
    private static volatile k instance;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final HashMap<String, ScheduledFuture<?>> jobs = new HashMap<>();

    /** A job: a Runnable with an id. */
    public abstract static class a implements Runnable {
        public abstract String a();
    }

    public static k a(Context context) {
        if (instance == null) {
            synchronized (k.class) {
                if (instance == null) {
                    instance = new k();
                }
            }
        }
        return instance;
    }

    /** Runs the job once after delaySec seconds, replacing a pending run with the same id. */
    public synchronized void a(a job, int delaySec) {
        ScheduledFuture<?> old = jobs.put(job.a(), scheduler.schedule(job, delaySec, TimeUnit.SECONDS));
        if (old != null) {
            old.cancel(false);
        }
    }

    /** Registers a periodic job; false if a job with its id is already registered. */
    public synchronized boolean a(a job, int periodSec, int delaySec) {
        ScheduledFuture<?> old = jobs.get(job.a());
        if (old != null && !old.isDone()) {
            return false;
        }
        jobs.put(job.a(), scheduler.scheduleAtFixedRate(job, delaySec, periodSec, TimeUnit.SECONDS));
        return true;
    }

    /** Cancels the job with this id. */
    public synchronized void a(String id) {
        ScheduledFuture<?> old = jobs.remove(id);
        if (old != null) {
            old.cancel(false);
        }
    }
}
