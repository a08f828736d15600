package com.xiaomi.upload.manager;

import com.xiaomi.upload.model.EventRecord;

/** Adds a recorded Event to the manager's cache, off the caller's thread. */
final class EventUploadTask implements Runnable {
    private final UploadManager manager;
    private final EventRecord record;

    EventUploadTask(UploadManager manager, EventRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void run() {
        UploadManager.addEvent(manager, record);
    }
}
