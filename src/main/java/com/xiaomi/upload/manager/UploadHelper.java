/*
 * Static entry points for the upload subsystem. init gives the shared UploadManager its config and
 * two caches, and the upload methods pass single records to the manager's executor. Call init
 * before submitting records: until a config is set, the manager builds a default one with event
 * and perf uploads turned off.
 */
package com.xiaomi.upload.manager;

import android.content.Context;
import android.os.Process;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.channel.commonutils.logger.LogcatLogger;
import com.xiaomi.push.ProcessUtils;
import com.xiaomi.cache.CacheCallback;
import com.xiaomi.cache.StatCache;
import com.xiaomi.upload.model.EventRecord;
import com.xiaomi.upload.model.PerfRecord;
import com.xiaomi.upload.model.UploadConfig;

public final class UploadHelper {
    public static void uploadEvent(Context context, EventRecord eventRecord) {
        // Null records, and records whose kind is turned off in the current config, are dropped
        // without notice; otherwise the work runs later on the single-thread executor, so this
        // call returns at once.
        if (eventRecord != null) {
            UploadManager manager = UploadManager.getInstance(context);
            if (manager.getConfig().eventEnabled) {
                manager.executor.execute(new EventUploadTask(manager, eventRecord));
            }
        }
    }

    public static void uploadPerf(Context context, PerfRecord perfRecord) {
        if (perfRecord != null) {
            UploadManager manager = UploadManager.getInstance(context);
            if (manager.getConfig().perfEnabled) {
                manager.executor.execute(new PerfUploadTask(manager, perfRecord));
            }
        }
    }

    public static void init(Context context, UploadConfig uploadConfig, CacheCallback cacheCallback, StatCache statCache) {
        LogcatLogger.info(He72594ad._se_v1("").intern() + Process.myPid() + He72594ad._se_v1("").intern() + Thread.currentThread().getId());
        UploadManager manager = UploadManager.getInstance(context);
        manager.config = uploadConfig;
        manager.uploadCallback = cacheCallback;
        manager.uploadListener = statCache;
        // Each cache gets a reference to the manager's own pending map rather than a copy.
        cacheCallback.setMessageMap(manager.pendingEventRecords);
        manager.uploadListener.setCache(manager.pendingPerfRecords);
        // Periodic upload jobs are scheduled only in the main process; other processes still get
        // the config and the caches.
        if (ProcessUtils.isMainProcess(context)) {
            LogcatLogger.info("");
            UploadManager.getInstance(manager.context).scheduleEventUpload();
            UploadManager.getInstance(manager.context).schedulePerfUpload();
        }
    }
}
