package com.xiaomi.upload.manager;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** One-off run of the periodic job ao, when its last upload is overdue. */
final class SchedulePerfTask extends k.a {
    private final UploadManager manager;
    private final ao job;

    SchedulePerfTask(UploadManager manager, ao job) {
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
