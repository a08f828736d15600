package com.xiaomi.upload.manager;

import com.xiaomi.push.an;

/** One-off run of the periodic job an, when its last upload is overdue. */
final class ScheduleEventTask extends OverdueJobTask {
    ScheduleEventTask(UploadManager manager, an job) {
        super(job);
    }
}
