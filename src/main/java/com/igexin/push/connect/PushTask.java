/*
 * A single periodic timer task that, on each run, refreshes PushConfig's network flag and, when
 * the network is connected, has XfrManager refresh its active connection. Each run first
 * reschedules itself ConnectConfig.CHECK_INTERVAL milliseconds ahead. stop clears the periodic
 * flag, marks the task stopped and cancels it. XfrManager.startTask submits the task to
 * TaskExecutor only when several addresses are configured.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.timer.PeriodicTask;
import com.igexin.push.util.PushEnvironmentChecker;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushTask extends PeriodicTask {
    private static PushTask instance;
    private static final String TAG = (StringDecoder._se_v1("").intern() + PushTask.class.getName());
    public static final AtomicBoolean running = new AtomicBoolean(false);
    private boolean stopped;

    void scheduleDelay(long delay) {
        super.schedule(delay, TimeUnit.MILLISECONDS);
    }

    private PushTask() {
        super(10, (byte) 0);
        this.periodic = true;
    }

    public static synchronized PushTask getInstance() {
        PushTask pushTask;
        synchronized (PushTask.class) {
            if (instance == null) {
                instance = new PushTask();
            }
            pushTask = instance;
        }
        return pushTask;
    }

    @Override
    public final void execute() {
        long interval = ConnectConfig.CHECK_INTERVAL;
        // Rescheduling comes before the stopped check, so a run that ends early still sets up the
        // next one. A stopped task only logs.
        schedule(interval, TimeUnit.MILLISECONDS);
        if (this.stopped) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern());
        } else {
            String prefix = StringDecoder._se_v1("").intern();
            // The interval is logged in whole seconds, so an interval of 300000 ms shows as 300.
            LogUtil.log(TAG + prefix + (interval / 1000) + StringDecoder._se_v1("").intern());
            PushConfig.networkConnected = PushEnvironmentChecker.isNetworkConnected();
            if (PushConfig.networkConnected) {
                XfrManager.getInstance().resetConnection();
            } else {
                LogUtil.log(TAG + prefix + (interval / 1000) + StringDecoder._se_v1("").intern());
            }
        }
    }

    @Override
    public final int getTaskId() {
        return 20150607;
    }

    /**
     * periodic is cleared and stopped is set before cancel, so a run already under way logs
     * instead of checking the network.
     */
    public final void stop() {
        this.periodic = false;
        this.stopped = true;
        cancel();
    }
}
