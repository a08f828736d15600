package com.igexin.push.timer;

import com.igexin.b.a.d.Listener;
import com.igexin.base.core.task.TaskExecutor;

import java.util.concurrent.TimeUnit;

/** A task that runs after a delay on the SDK's worker; execute() may schedule it again. */
public abstract class PeriodicTask extends Listener {

    public boolean periodic;

    public PeriodicTask(int type, byte priority) {
        super(type);
    }

    public void schedule(long delay, TimeUnit unit) {
        delayMillis = unit.toMillis(delay);
        TaskExecutor.getInstance().execute(this, false, true);
    }

    // sets the flag itself: a subclass's stop() may call cancel()
    public void cancel() {
        stopped = true;
    }

    @Override
    public final void run() {
        execute();
    }

    public abstract void execute();

    public abstract int getTaskId();
}
