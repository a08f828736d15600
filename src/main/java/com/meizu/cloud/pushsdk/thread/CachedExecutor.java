/*
 * Process-wide executor that hands each task straight to an idle pooled thread or a new one, with
 * no queueing and no thread limit; threads idle for 60 seconds end.
 */
package com.meizu.cloud.pushsdk.thread;

import apkmanager.stringen.v1.He72594ad;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {
    private final ThreadPoolExecutor executor;

    private CachedExecutor() {
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactoryBuilder().setName(He72594ad._se_v1("").intern()).build());
    }

    public static CachedExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class InstanceHolder {
        /**
         * Created on first use of InstanceHolder, and class initialization makes that single
         * creation thread-safe.
         */
        private static CachedExecutor instance = new CachedExecutor();

        public static CachedExecutor getInstance() {
            return instance;
        }
    }
}
