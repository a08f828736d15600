/*
 * Runs SDK work off the caller's thread. execute queues tasks onto one daemon thread, so handlers
 * run one at a time in the order they were submitted.
 */
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's handlers and callbacks: one background worker, and the main thread for UI work. */
public final class PushExecutor {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "vivo-push");
        // A daemon thread does not keep the process's JVM alive.
        thread.setDaemon(true);
        return thread;
    });

    private PushExecutor() {
    }

    public static void execute(Runnable runnable) {
        WORKER.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs the task inline when already on the main thread; otherwise it posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
