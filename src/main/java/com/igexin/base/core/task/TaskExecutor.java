package com.igexin.base.core.task;

import com.igexin.b.a.d.Listener;
import com.igexin.base.core.event.Dispatcher;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs the SDK's tasks on one worker thread, each after its delay; a task scheduled again replaces its wait. */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public final Dispatcher<Listener> dispatcher = new Dispatcher<>();
    private final ScheduledExecutorService worker;

    private TaskExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, r -> {
            Thread t = new Thread(r, "push-core");
            t.setDaemon(true);
            return t;
        });
        pool.setRemoveOnCancelPolicy(true);
        worker = pool;
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task: in the caller's thread when not async, else on the worker after the task's delay
     * (at once when urgent). Returns whether it was taken.
     */
    public boolean execute(final Listener task, boolean urgent, boolean async) {
        if (task == null) {
            return false;
        }
        task.stopped = false;
        if (!async) {
            runTask(task);
            return true;
        }
        synchronized (dispatcher) {
            dispatcher.cancel(task);
            long delay = urgent ? 0L : Math.max(0L, task.delayMillis);
            Future<?> f = worker.schedule(() -> {
                dispatcher.remove(task);
                runTask(task);
            }, delay, TimeUnit.MILLISECONDS);
            dispatcher.add(task, f);
        }
        return true;
    }

    public boolean submit(Listener task, boolean urgent, boolean async) {
        return execute(task, urgent, async);
    }

    private static void runTask(Listener task) {
        if (task.stopped) {
            return;
        }
        try {
            task.run();
        } finally {
            task.onFinish();
        }
    }
}
