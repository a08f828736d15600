package com.xiaomi.upload.manager;

/** Writes the manager's pending records to the cache files when FlushEventTask fires. */
final class UpdateTask implements Runnable {
    private final FlushEventTask task;

    UpdateTask(FlushEventTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UploadManager.uploadEvents(task.manager);
    }
}
