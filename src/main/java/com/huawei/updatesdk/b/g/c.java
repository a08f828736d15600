/*
 * Two shared thread pools run background work on threads from the naming factory below; each pool
 * gets its own factory, so thread numbers restart in each pool.
 */
package com.huawei.updatesdk.b.g;

import apkmanager.stringen.v1.He72594ad;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class c {

    /**
     * The queue is unbounded, so this pool never grows past its two core threads, and core threads
     * are not timed out by default.
     */
    public static final ThreadPoolExecutor a =
            new ThreadPoolExecutor(
                    2,
                    2,
                    10L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue(),
                    new a(He72594ad._se_v1("").intern()));
    /**
     * With zero core threads and an unbounded queue, only one worker is ever started, so tasks run
     * one at a time and that thread exits after 5 idle seconds.
     */
    public static final ThreadPoolExecutor b =
            new ThreadPoolExecutor(
                    0,
                    2,
                    5L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue(),
                    new a(He72594ad._se_v1("").intern()));

    public static class a implements ThreadFactory {

        private final AtomicInteger a = new AtomicInteger();
        private String b;

        public a(String namePrefix) {
            this.b = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 0, so the first thread gets suffix 1.
            return new Thread(
                    r,
                    this.b + He72594ad._se_v1("").intern() + this.a.incrementAndGet());
        }
    }
}
