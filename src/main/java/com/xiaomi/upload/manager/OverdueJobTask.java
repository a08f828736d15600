package com.xiaomi.upload.manager;

import com.xiaomi.push.k;

/** One-off run of a periodic upload job, when its last upload is overdue. */
class OverdueJobTask extends k.a {
    private final k.a job;

    OverdueJobTask(k.a job) {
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
