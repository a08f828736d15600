/*
 * Process-wide executor that runs tasks strictly one after another on a single named thread at
 * default priority.
 */
package com.meizu.cloud.pushsdk.thread;

import apkmanager.stringen.v1.He72594ad;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {
    private final ThreadPoolExecutor executor;

    private SerialExecutor() {
        // One core thread with an unbounded queue: a task starts only after the previous one
        // returns, so tasks need no locking among themselves, while a task that blocks delays
        // every later one.
        executor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactoryBuilder()
                        .setName(He72594ad._se_v1("").intern()).build());
    }

    public static SerialExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class InstanceHolder {
        private static SerialExecutor instance = new SerialExecutor();

        public static SerialExecutor getInstance() {
            return instance;
        }
    }
}
