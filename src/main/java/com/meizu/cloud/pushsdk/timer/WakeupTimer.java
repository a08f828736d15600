/*
 * One-shot timer that runs a callback after a delay through AlarmManager and a broadcast. schedule
 * registers a receiver for the alarm's action and sets an exact alarm; when the broadcast arrives,
 * the receiver marks the timer ready, unregisters itself and runs the callback. cancel removes a
 * pending alarm and the receiver, and the ready flag allows one pending alarm per instance.
 */
package com.meizu.cloud.pushsdk.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

public class WakeupTimer {
    private Context context;
    /**
     * True when no alarm is pending; schedule refuses to run while it is false.
     */
    private boolean ready;
    private Runnable callback;
    private long delay;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private String timeTag;
    private int alarmType;
    private TimeoutReceiver receiver;

    public WakeupTimer(Context context, Runnable callback, long delay) {
        this(context, callback, delay, true);
    }

    public WakeupTimer(Context context, Runnable callback, long delay, boolean wakeup) {
        // The application context is kept so the registered receiver does not depend on a
        // shorter-lived component.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.delay = delay;
        // RTC_WAKEUP wakes the device at the trigger time, while RTC waits until the device is
        // next awake.
        alarmType = wakeup ?  android.app.AlarmManager.RTC_WAKEUP :android.app.AlarmManager.RTC;
        alarmManager = (AlarmManager) this.context.getSystemService(He72594ad._se_v1("").intern());
        ready = true;
    }

    private void unregisterReceiver() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            DebugLogger.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
        }
    }

    public boolean schedule() {
        if (!ready) {
            DebugLogger.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            return false;
        }
        ready = false;
        receiver = new TimeoutReceiver();
        context.registerReceiver(receiver, new IntentFilter(He72594ad._se_v1("").intern()));
        // Scheduling time, used only to tie the schedule, cancel and fire log lines together.
        timeTag = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(He72594ad._se_v1("").intern());
        pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // The trigger is wall-clock now plus delay in milliseconds, so a delay of 5000 fires about
        // five seconds later, even while the device idles.
        alarmManager.setExactAndAllowWhileIdle(alarmType, delay + System.currentTimeMillis(), pendingIntent);
        DebugLogger.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + timeTag);
        return true;
    }

    public void cancel() {
        // Only an alarm that was scheduled and has not fired yet is cancelled.
        if ((alarmManager != null) && (pendingIntent != null) && (!ready)) {
            DebugLogger.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + timeTag);
            alarmManager.cancel(pendingIntent);
        }
        unregisterReceiver();
    }

    public class TimeoutReceiver extends BroadcastReceiver {
        private TimeoutReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent == null) || (intent.getAction().equals(He72594ad._se_v1("").intern()) == false)) {
                return;
            }
            DebugLogger.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + timeTag);
            // ready is reset and the receiver removed before the callback runs, so the callback
            // can call schedule again.
            ready = true;
            unregisterReceiver();
            callback.run();
        }
    }

}
