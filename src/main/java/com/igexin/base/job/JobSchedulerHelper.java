/*
 * Schedules the component named by an Intent as a JobScheduler job that is due at once, on Android
 * O and later, and returns whether scheduling went through. A singleton keeps a map from component
 * class name to job id, guarded by a private lock. Repeat calls for a class reuse its id, and a
 * new class draws random ids until it gets one not yet assigned. The submission itself is done by
 * reflection: a class and a JobScheduler method are looked up by names from StringDecoder, an
 * instance of that class is built from the Intent, and the method is invoked with the JobInfo and
 * that instance.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.util.HashMap;
import java.util.Map;

public final class JobSchedulerHelper {
    private static JobSchedulerHelper instance = null;
    private final Map<String, Integer> jobIds = new HashMap<String, Integer>();
    private final Object lock = new Object();

    private JobSchedulerHelper() {
    }

    /**
     * The lazy singleton is created once across threads because the whole method is static
     * synchronized.
     */
    public static synchronized JobSchedulerHelper getInstance() {
        if (instance == null) {
            instance = new JobSchedulerHelper();
        }
        return instance;
    }

    public final boolean scheduleComponent(Context context, Intent intent) {
        int value;
        // Below API 26, or with no context, intent or component, nothing is scheduled and false is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        } else if (context == null) {
            return false;
        } else {
            if (intent == null || intent.getComponent() == null) {
                return false;
            }
            String key = intent.getComponent().getClassName();
            // Each component class keeps one job id that no other component uses
            synchronized (this.lock) {
                if (this.jobIds.containsKey(key)) {
                    value = this.jobIds.get(key).intValue();
                } else {
                    // The draw runs inside the lock, so two threads cannot claim the same fresh id
                    // at the same time.
                    do {
                        value = RandomUtil.getRandomInt(9);
                    } while (this.jobIds.values().contains(Integer.valueOf(value)));
                    this.jobIds.put(key, Integer.valueOf(value));
                }
            }
            try {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(StringDecoder._se_v1("").intern());
                // setOverrideDeadline(0) makes the job due immediately, whatever other constraints
                // apply.
                JobInfo jobInfo = new JobInfo.Builder(value, intent.getComponent()).setOverrideDeadline(0).build();
                Class executorClass = Class.forName(StringDecoder._se_v1("").intern());
                Object executor = executorClass.getConstructor(Intent.class).newInstance(intent);
                JobScheduler.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), JobInfo.class, executorClass).invoke(scheduler, jobInfo, executor);
                return true;
            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }
        }
    }
}
