package com.igexin.b.a.d;

/**
 * A task of the SDK's executor: run() does the work. A task may wait (delay) before it runs and may
 * be stopped before it runs.
 */
public abstract class Listener implements Runnable {

    private final int type;
    public volatile long delayMillis;
    public volatile boolean stopped;

    public Listener(int type) {
        this.type = type;
    }

    public Listener() {
        this(0);
    }

    public int getType() {
        return type;
    }

    @Override
    public void run() {
    }

    public void stop() {
        stopped = true;
    }

    public void onFinish() {
    }
}
