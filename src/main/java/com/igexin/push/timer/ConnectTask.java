package com.igexin.push.timer;

import com.igexin.b.a.d.Listener;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.CommandDispatcher;

/**
 * The keep-alive of the push connection: when the server has sent nothing for an interval, it sends a
 * heartbeat and resends the waiting upstream messages. Each packet from the server starts the wait again.
 */
public final class ConnectTask extends Listener {

    /** Quiet time before a heartbeat. */
    public static final long INTERVAL = 240000L;

    private static final ConnectTask INSTANCE = new ConnectTask();

    private ConnectTask() {
        delayMillis = INTERVAL;
    }

    public static ConnectTask getInstance() {
        return INSTANCE;
    }

    /** A packet came: the wait starts again. */
    public void scheduleRetry() {
        delayMillis = INTERVAL;
        TaskExecutor.getInstance().execute(this, false, true);
    }

    @Override
    public void run() {
        if (PushConfig.running) {
            CommandDispatcher.sendHeartbeatRequest();
            CommandDispatcher.resendPending();
        }
        scheduleRetry();
    }
}
