/*
 * Runs as a job under JobRunner to upload cached perf counters. When the upload manager has a stat
 * cache set, it asks that cache to upload its pending data, then stores the current time in
 * UploadTimeStore as the time of the last run.
 */
package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.upload.manager.UploadManager;

/** Periodic perf upload: reads the cached counter files back and hands them to upload. */
public final class PerfUploadJob extends JobRunner.Job {
    private final Context context;

    public PerfUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        // JobRunner keys pending and periodic runs by this id, so it must stay stable between
        // calls.
        return He72594ad._se_v1("").intern();
    }

    @Override
    public void run() {
        UploadManager manager = UploadManager.getInstance(context);
        // With no stat cache set, the run does nothing and no time is recorded.
        if (manager.uploadListener != null) {
            manager.uploadListener.uploadPending();
            // The time is stored only after uploadPending returns.
            UploadTimeStore.getInstance(context).putLong(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), System.currentTimeMillis());
        }
    }
}
