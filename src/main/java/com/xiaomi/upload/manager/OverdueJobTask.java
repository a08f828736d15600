package com.xiaomi.upload.manager;

import com.xiaomi.push.JobRunner;

/** One-off run of a periodic upload job, when its last upload is overdue. */
class OverdueJobTask extends JobRunner.Job {
    private final JobRunner.Job job;

    OverdueJobTask(JobRunner.Job job) {
        this.job = job;
    }

    @Override
    public String getId() {
        return job.getId();
    }

    @Override
    public void run() {
        job.run();
    }
}
