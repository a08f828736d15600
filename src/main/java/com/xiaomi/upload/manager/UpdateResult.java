package com.xiaomi.upload.manager;

/** Writes the manager's pending records to the cache files when FlushPerfTask fires. */
final class UpdateResult implements Runnable {
    private final FlushPerfTask task;

    UpdateResult(FlushPerfTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UploadManager.uploadPerf(task.manager);
    }
}
