package com.xiaomi.upload.manager;

import com.xiaomi.push.PerfUploadJob;

/** One-off run of the periodic job PerfUploadJob, when its last upload is overdue. */
final class SchedulePerfTask extends OverdueJobTask {
    SchedulePerfTask(UploadManager manager, PerfUploadJob job) {
        super(job);
    }
}
