package com.xiaomi.upload.manager;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

/** One-off run of the periodic job an, when its last upload is overdue. */
final class ScheduleEventTask extends k.a {
    private final UploadManager manager;
    private final an job;

    ScheduleEventTask(UploadManager manager, an job) {
        this.manager = manager;
        this.job = job;
    }

    @Override
    public String a() {
        return job.a();
    }

    @Override
    public void run() {
        job.run();
    }
}
