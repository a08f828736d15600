/*
 * Central state for the upload pipeline. A singleton holds the config, the two caches, their
 * pending-record maps and one single-thread executor. addEvent and addPerf put a record in its
 * cache, then either flush at once or schedule a delayed flush task, and that task later reads the
 * counts through the static accessors. scheduleEventUpload and schedulePerfUpload set up a
 * periodic job, plus a one-off catch-up run when the last stored upload time is older than the
 * interval.
 */
package com.xiaomi.upload.manager;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.channel.commonutils.logger.LogcatLogger;
import com.xiaomi.push.EventNames;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.PerfUploadJob;
import com.xiaomi.push.AppKeyUtils;
import com.xiaomi.push.UploadTimeStore;
import com.xiaomi.push.DeviceUtils;
import com.xiaomi.push.JobRunner;
import com.xiaomi.cache.CacheCallback;
import com.xiaomi.cache.StatCache;
import com.xiaomi.upload.model.BaseRecord;
import com.xiaomi.upload.model.EventRecord;
import com.xiaomi.upload.model.PerfRecord;
import com.xiaomi.upload.model.UploadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    /**
     * Delay in seconds before a queued flush task runs: 30 on a user build, 10 otherwise.
     */
    private static final int batchSize;
    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile UploadManager instance;
    public UploadConfig config;
    public Context context;
    public String deviceInfo;
    /**
     * One worker thread, so queued upload tasks run one at a time in the order they were
     * submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public HashMap<String, ArrayList<BaseRecord>> pendingEventRecords = new HashMap<>();
    public HashMap<String, HashMap<String, BaseRecord>> pendingPerfRecords = new HashMap<>();
    public CacheCallback uploadCallback;
    public StatCache uploadListener;

    static {
        batchSize = DeviceUtils.isUserBuild() ? 30 : 10;
    }

    private UploadManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    private void scheduleTask(JobRunner.Job job, int delaySec) {
        JobRunner.getInstance(this.context).schedule(job, delaySec);
    }

    /**
     * Any exception from the cache is logged at debug level and swallowed, including the
     * NullPointerException thrown when init has not set the cache yet.
     */
    private void uploadEvents() {
        try {
            this.uploadCallback.flushAll();
        } catch (Exception e) {
            LogcatLogger.debug(He72594ad._se_v1("").intern() + e.getMessage());
        }
    }

    private void uploadPerf() {
        try {
            this.uploadListener.flush();
        } catch (Exception e) {
            LogcatLogger.debug(He72594ad._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Counts records across all keys, and a null list counts as zero; for example, {a: [r1, r2],
     * b: null} gives 2.
     */
    private int countEvents() {
        if (this.pendingEventRecords != null) {
            int count = 0;
            for (String platform : this.pendingEventRecords.keySet()) {
                ArrayList<BaseRecord> arrayList = this.pendingEventRecords.get(platform);
                count += arrayList != null ? arrayList.size() : 0;
            }
            return count;
        }
        return 0;
    }

    /**
     * Adds up durationMs over every PerfRecord in the nested maps and casts to int after each
     * addition; other record types and null inner maps add nothing. Two records of 4 ms and 7 ms
     * give 11.
     */
    private int countPerf() {
        if (this.pendingPerfRecords != null) {
            Iterator<String> it = this.pendingPerfRecords.keySet().iterator();
            int total = 0;
            while (it.hasNext()) {
                HashMap<String, BaseRecord> hashMap = this.pendingPerfRecords.get(it.next());
                if (hashMap != null) {
                    for (String str : hashMap.keySet()) {
                        BaseRecord baseRecord = hashMap.get(str);
                        if (baseRecord instanceof PerfRecord) {
                            total = (int) (total + ((PerfRecord) baseRecord).durationMs);
                        }
                    }
                }
            }
            return total;
        }
        return 0;
    }

    /**
     * Synchronized, so only one default config is built. The default has uploads enabled, the
     * default app key, a 1 MiB file size, 86400 s for both intervals, and event and perf uploads
     * turned off.
     */
    public final synchronized UploadConfig getConfig() {
        if (this.config == null) {
            UploadConfig.ConfigBuilder builder = new UploadConfig.ConfigBuilder().setEnabled(true);
            builder.appKey = AppKeyUtils.getDefaultAppKey(this.context);
            builder.maxFileSize = 1048576L;
            builder.setEventEnabled(false);
            builder.uploadInterval = 86400L;
            builder.setPerfEnabled(false);
            builder.logInterval = 86400L;
            this.config = builder.build(this.context);
        }
        return this.config;
    }

    /**
     * Fills in fixed event codes and the current time. appVersion holds the package name, and
     * channel copies deviceInfo as it stands, which may be null.
     */
    public final EventRecord createEvent(String extra) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.extra = extra;
        eventRecord.timestamp = System.currentTimeMillis();
        eventRecord.eventCode = 5001;
        eventRecord.eventName = EventNames.nameOf(6);
        eventRecord.platform = 1000;
        eventRecord.versionCode = 1001;
        eventRecord.packageName = He72594ad._se_v1("").intern();
        eventRecord.appVersion = this.context.getPackageName();
        eventRecord.channel = this.deviceInfo;
        return eventRecord;
    }

    public final void scheduleEventUpload() {
        if (!getInstance(this.context).getConfig().eventEnabled) {
            return;
        }
        EventUploadJob eventJob = new EventUploadJob(this.context);
        // The long is cast to int. A configured value of 600 is raised to 1800 by the clamp below.
        int interval = (int) getInstance(this.context).getConfig().uploadInterval;
        // Never schedule more often than every 30 minutes
        if (interval < 1800) {
            interval = 1800;
        }
        long lastUploadTime = UploadTimeStore.getInstance(this.context).getLong(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        // With the default 86400 s interval, a catch-up run is queued in 10 s once more than
        // 86,400,000 ms have passed since the stored time.
        if (System.currentTimeMillis() - lastUploadTime > interval * 1000) {
            scheduleTask(new ScheduleEventTask(this, eventJob), 10);
        }
        // The class lock stops two callers from interleaving the cancel-and-retry steps. If the
        // first periodic schedule returns false, the job with that id is cancelled and scheduling
        // is tried once more.
        synchronized (UploadManager.class) {
            if (!JobRunner.getInstance(this.context).schedulePeriodic(eventJob, interval, 0)) {
                JobRunner.getInstance(this.context).cancel(He72594ad._se_v1("").intern());
                JobRunner.getInstance(this.context).schedulePeriodic(eventJob, interval, 0);
            }
        }
    }

    public final void schedulePerfUpload() {
        if (!getInstance(this.context).getConfig().perfEnabled) {
            return;
        }
        PerfUploadJob perfJob = new PerfUploadJob(this.context);
        // Works like scheduleEventUpload, but uses logInterval and a 15 s catch-up delay.
        int interval = (int) getInstance(this.context).getConfig().logInterval;
        // Never schedule more often than every 30 minutes
        if (interval < 1800) {
            interval = 1800;
        }
        long lastUploadTime = UploadTimeStore.getInstance(this.context).getLong(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        if (System.currentTimeMillis() - lastUploadTime > interval * 1000) {
            scheduleTask(new SchedulePerfTask(this, perfJob), 15);
        }
        synchronized (UploadManager.class) {
            if (!JobRunner.getInstance(this.context).schedulePeriodic(perfJob, interval, 0)) {
                JobRunner.getInstance(this.context).cancel(He72594ad._se_v1("").intern());
                JobRunner.getInstance(this.context).schedulePeriodic(perfJob, interval, 0);
            }
        }
    }

    /**
     * Static accessors that let the task classes in this package reach the manager's private
     * members.
     */
    public static int countEvents(UploadManager uploadManager) {
        return uploadManager.countEvents();
    }

    public static int countPerf(UploadManager uploadManager) {
        return uploadManager.countPerf();
    }

    public static ExecutorService getExecutor(UploadManager uploadManager) {
        return uploadManager.executor;
    }

    public static void uploadEvents(UploadManager uploadManager) {
        uploadManager.uploadEvents();
    }

    public static void uploadPerf(UploadManager uploadManager) {
        uploadManager.uploadPerf();
    }

    /**
     * If init has not set the cache, the record is dropped. Once at least 10 events are pending,
     * the flush runs right away on the calling thread and the scheduled job with that id is
     * cancelled. Otherwise a FlushEventTask is scheduled batchSize seconds later.
     */
    public static void addEvent(UploadManager uploadManager, EventRecord eventRecord) {
        if (uploadManager.uploadCallback != null) {
            uploadManager.uploadCallback.cacheMessage(eventRecord);
            if (uploadManager.countEvents() >= 10) {
                uploadManager.uploadEvents();
                JobRunner.getInstance(uploadManager.context).cancel(He72594ad._se_v1("").intern());
            } else {
                uploadManager.scheduleTask(new FlushEventTask(uploadManager), batchSize);
            }
        }
    }

    /**
     * Same flow as addEvent, but the threshold of 10 is checked against the summed durations from
     * countPerf, not a count of records.
     */
    public static void addPerf(UploadManager uploadManager, PerfRecord perfRecord) {
        if (uploadManager.uploadListener != null) {
            uploadManager.uploadListener.addRecord(perfRecord);
            if (uploadManager.countPerf() >= 10) {
                uploadManager.uploadPerf();
                JobRunner.getInstance(uploadManager.context).cancel(He72594ad._se_v1("").intern());
            } else {
                uploadManager.scheduleTask(new FlushPerfTask(uploadManager), batchSize);
            }
        }
    }
}
