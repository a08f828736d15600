/*
 * Runs as a job under JobRunner to upload cached events. When the upload manager has an event
 * cache set, it asks that cache to recover its pending files, then stores the current time in
 * UploadTimeStore as the time of the last run.
 */
package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.upload.manager.UploadManager;

/** Periodic event upload: recovers the cached event files and hands them to upload. */
public final class EventUploadJob extends JobRunner.Job {
    private final Context context;

    public EventUploadJob(Context context) {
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
        // With no cache set, the run does nothing and no time is recorded.
        if (manager.uploadCallback != null) {
            manager.uploadCallback.recoverPendingFiles();
            // The time is stored only after the recovery call returns.
            UploadTimeStore.getInstance(context).putLong(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), System.currentTimeMillis());
        }
    }
}
