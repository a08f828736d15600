/*
 * A deferred job for the job runner: when it runs, it hands an UpdateResult to the manager's
 * single-thread executor, but only if countPerf returns a positive total.
 */
package com.xiaomi.upload.manager;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.push.JobRunner;

final class FlushPerfTask extends JobRunner.Job {
    public final UploadManager manager;

    public FlushPerfTask(UploadManager uploadManager) {
        this.manager = uploadManager;
    }

    @Override
    public final String getId() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public final void run() {
        if (UploadManager.countPerf(this.manager) > 0) {
            UploadManager.getExecutor(this.manager).execute(new UpdateResult(this));
        }
    }
}
