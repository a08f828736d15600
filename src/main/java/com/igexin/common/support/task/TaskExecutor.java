/*
 * Runs background tasks either on the caller's thread or queued on one shared worker thread, where
 * queued tasks run one at a time in the order they were handed over.
 */
package com.igexin.common.support.task;

import com.igexin.push.task.PushTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background tasks on one worker thread, or at once when asked to. */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * A daemon thread, so a queued task never keeps the process from exiting.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "push-task");
        t.setDaemon(true);
        return t;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public boolean execute(PushTask task, boolean now, boolean async) {
        // A synchronous call, or one asking to run now, runs the task inline. Only an
        // asynchronous, not-now call is queued. The result is true either way.
        if (!async || now) {
            task.run();
        } else {
            worker.execute(task);
        }
        return true;
    }
}
