package com.igexin.push.timer;

import android.os.SystemClock;

import com.igexin.b.a.d.Listener;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.control.ControlManager;
import com.igexin.push.core.PushConfig;

/**
 * The SDK's connection check, run on the worker after a delay: when push is on and the connection has no
 * socket, it asks the connection to connect. Keeps the time of the last identity change.
 */
public final class ForegroundCheckTask extends Listener {

    private static final ForegroundCheckTask INSTANCE = new ForegroundCheckTask();

    public volatile long elapsedRealtime;

    public static ForegroundCheckTask getInstance() {
        return INSTANCE;
    }

    /** Runs the check once the delay has passed (a check already waiting is replaced). */
    public void scheduleWithDelay(long delay) {
        delayMillis = delay;
        TaskExecutor.getInstance().execute(this, false, true);
    }

    @Override
    public void run() {
        if (PushConfig.pushEnabled && PushConfig.initialized && !ControlManager.isConnected()) {
            ControlManager.resume();
        }
    }
}
