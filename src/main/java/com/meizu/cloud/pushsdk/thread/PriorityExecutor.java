/*
 * Process-wide executor that runs submitted tasks one at a time, in submission order, on a single
 * thread created at maximum priority.
 */
package com.meizu.cloud.pushsdk.thread;

import apkmanager.stringen.v1.He72594ad;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor implements Executor {
    private final ThreadPoolExecutor executor;

    private PriorityExecutor() {
        // Core and maximum size are both 1 and the queue is unbounded, so extra tasks wait in
        // order rather than being rejected; the zero keep-alive has no effect on the core thread.
        executor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactoryBuilder()
                        .setPriority(Thread.MAX_PRIORITY)
                        .setName(He72594ad._se_v1("").intern()).build());
    }

    public static PriorityExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class InstanceHolder {
        private static PriorityExecutor instance = new PriorityExecutor();

        public static PriorityExecutor getInstance() {
            return instance;
        }
    }
}
