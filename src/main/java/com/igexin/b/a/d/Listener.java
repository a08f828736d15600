package com.igexin.b.a.d;

/**
 * A scheduler task that does blocking work (network): it runs on the scheduler's pool. {@link #run()}
 * is the work, {@link #onFinish()} follows it, {@link #stop()} breaks it off.
 */
public abstract class Listener extends com.igexin.base.core.task.Listener {

    public Listener(int priority) {
        this.priority = priority;
    }

    public void run() {
    }

    public void stop() {
    }

    public void onFinish() {
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public final void execute() {
        run();
    }

    @Override
    public void afterExecute() {
        super.afterExecute();
        onFinish();
    }

    @Override
    public abstract int getType();
}
