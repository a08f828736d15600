/*
 * Collects a name prefix and a priority through chained setters, then makes a ThreadFactory that
 * numbers each thread it creates.
 */
package com.meizu.cloud.pushsdk.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Builds the thread factories of the SDK's executors: named, numbered threads of a given priority. */
public class ThreadFactoryBuilder {
    private String name = "";
    private int priority = Thread.NORM_PRIORITY;

    public ThreadFactoryBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ThreadFactoryBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Copies the name and priority at build time, so setter calls made later do not change a
     * factory already built. Each factory has its own counter starting at 1. The prefix "push-"
     * gives "push-1", then "push-2", and the default empty prefix gives "1", "2".
     */
    public ThreadFactory build() {
        final String prefix = name;
        final int threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
                // A priority outside Thread.MIN_PRIORITY to MAX_PRIORITY throws
                // IllegalArgumentException here, when a thread is created, not when it is set.
                thread.setPriority(threadPriority);
                return thread;
            }
        };
    }
}
