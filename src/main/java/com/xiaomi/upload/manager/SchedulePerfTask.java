package com.xiaomi.upload.manager;

import com.xiaomi.push.ao;

/** One-off run of the periodic job ao, when its last upload is overdue. */
final class SchedulePerfTask extends OverdueJobTask {
    SchedulePerfTask(UploadManager manager, ao job) {
        super(job);
    }
}
