/*
 * Wraps another UpdateTask so that its download runs on a background thread, while every listener
 * callback is posted back to the main looper. Because the executor is static and single-threaded,
 * downloads from all UpdateDelegate instances run one after another, in the order they are
 * submitted. cancel is not queued; it reaches the wrapped task on the caller's thread, even while
 * a download is running.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UpdateDelegate implements UpdateTask {
    /**
     * Shared by every instance; its one worker thread serialises all queued downloads.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    public final UpdateTask delegate;

    public UpdateDelegate(UpdateTask delegate) {
        Checker.checkNonNull(delegate, StringDecryptor._se_v1("").intern());
        this.delegate = delegate;
    }

    public static UpdateTask getDelegate(UpdateDelegate d) {
        return d.delegate;
    }

    public static UpdateListener wrapListener(UpdateListener listener) {
        return mainThreadListener(listener);
    }

    // Forwards every callback to the given listener on the main thread.
    public static UpdateListener mainThreadListener(final UpdateListener listener) {
        return new UpdateListener() {
            @Override // com.huawei.hms.availableupdate.UpdateListener
            public void onProgress(final int type, final int progress, final int max, final File file) {
                // A fresh main-looper Handler is created for each call; posts to the same looper
                // run in the order they were made, so progress updates keep their sequence.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(type, progress, max, file);
                    }
                });
            }

            @Override // com.huawei.hms.availableupdate.UpdateListener
            public void onResult(final int ret, final UpdateResult info) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(ret, info);
                    }
                });
            }
        };
    }

    @Override // com.huawei.hms.availableupdate.UpdateTask
    public void download(final UpdateListener listener, final UpdateResult info) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is wrapped before it is handed over, so the wrapped task can call
                // it from the worker thread while the real listener still runs on the main thread.
                UpdateDelegate.getDelegate(UpdateDelegate.this).download(UpdateDelegate.wrapListener(listener), info);
            }
        });
    }

    @Override // com.huawei.hms.availableupdate.UpdateTask
    public void cancel() {
        // Runs synchronously, so a cancel is not stuck behind a download that is waiting in or
        // running on the executor.
        this.delegate.cancel();
    }
}
