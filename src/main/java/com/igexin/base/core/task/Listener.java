package com.igexin.base.core.task;

import com.igexin.base.core.task.api.Callback;
import com.igexin.base.core.task.api.Option;
import com.igexin.base.core.task.api.Task;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A task of the scheduler ({@link UpdateListener}): it runs at {@code executeTime} (0 = now), once or,
 * when cyclic, again after each run; a one-off task is done after its run.
 */
public abstract class Listener implements Task {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    public static UpdateListener scheduler;

    public volatile boolean failed;
    public volatile boolean cyclic;
    public volatile boolean cancelled;
    public volatile boolean done;
    public volatile boolean stopped;
    public volatile boolean processed;
    public Exception error;
    public long executeTime;
    public long sequence = SEQUENCE.incrementAndGet();
    public int priority;
    public int mask;
    public int groupId;
    public byte extra;
    public int optionFlags;
    public Option option;
    public Object source;
    public Callback callback;

    public abstract void execute() throws Exception;

    /** Before a run: the outcome of the last run is forgotten. */
    public void prepare() {
        failed = false;
        error = null;
    }

    /** True when the task runs on the scheduler's pool rather than its worker thread. */
    public boolean isAsync() {
        return false;
    }

    public void afterExecute() {
        if (!cyclic) {
            done = true;
        }
    }

    public void onFailed() {
    }

    /** After a failure: a one-off task is done; a cyclic one runs again at its next time. */
    public void resetState() {
        if (!cyclic) {
            done = true;
        }
    }

    public void recycle() {
        source = null;
        callback = null;
    }

    public void setExtra(byte extra) {
        this.extra = extra;
    }

    /** Runs the task after the given delay (0 = now). */
    public void setTime(long delay, TimeUnit unit) {
        executeTime = delay > 0 ? System.currentTimeMillis() + unit.toMillis(delay) : 0;
    }

    public void setOption(int flags, Option option) {
        this.optionFlags = flags;
        this.option = option;
    }

    @Override
    public int getType() {
        return Integer.MIN_VALUE + 1;
    }

    @Override
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    @Override
    public long getHandlerId() {
        return 0L;
    }

    @Override
    public boolean isDiscarded() {
        return cancelled;
    }
}
