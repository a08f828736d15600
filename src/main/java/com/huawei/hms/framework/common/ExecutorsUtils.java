/*
 * Creates cached thread pools whose daemon threads are named from the given name plus a counter,
 * for example net-1 and net-2.
 */
package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread pools with named threads. */
public class ExecutorsUtils {
    public static ExecutorService newCachedThreadPool(String name) {
        // Each pool gets its own counter, so the numbering restarts at 1 for every pool.
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
