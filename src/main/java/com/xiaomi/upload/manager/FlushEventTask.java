package com.xiaomi.upload.manager;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.push.k;

final class FlushEventTask extends k.a {
    public final UploadManager manager;

    public FlushEventTask(UploadManager uploadManager) {
        this.manager = uploadManager;
    }

    @Override
    public final String a() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public final void run() {
        if (UploadManager.countEvents(this.manager) > 0) {
            UploadManager.getExecutor(this.manager).execute(new UpdateTask(this));
        }
    }
}
