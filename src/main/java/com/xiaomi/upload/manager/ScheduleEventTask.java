package com.xiaomi.upload.manager;

import com.xiaomi.push.EventUploadJob;

/** One-off run of the periodic job EventUploadJob, when its last upload is overdue. */
final class ScheduleEventTask extends OverdueJobTask {
    ScheduleEventTask(UploadManager manager, EventUploadJob job) {
        super(job);
    }
}
