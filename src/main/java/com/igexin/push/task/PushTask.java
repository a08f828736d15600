package com.igexin.push.task;

/** A unit of background work of the SDK. */
public abstract class PushTask implements Runnable {

    public abstract void doTask();

    @Override
    public void run() {
        doTask();
    }
}
