/*
 * Checks the Xiaomi upload path end to end under Robolectric. The first test initializes
 * UploadHelper with both caches and records one event and one perf record, then reads the pending
 * maps on the UploadManager singleton. The second writes an oversized file into the external files
 * directory and checks that OfflineMessageCache.recoverPendingFiles deletes it and posts one
 * replacement message to PushStorage.outbox. Both tests share static state, the manager singleton,
 * the JobRunner and the outbox, so each one resets or drains what it depends on first.
 */
package com.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.cache.OfflineMessageCache;
import com.xiaomi.cache.StatCacheManager;
import com.xiaomi.push.PushStorage;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.JobRunner;
import com.xiaomi.upload.manager.UploadHelper;
import com.xiaomi.upload.manager.UploadManager;
import com.xiaomi.upload.model.EventRecord;
import com.xiaomi.upload.model.PerfRecord;
import com.xiaomi.upload.model.UploadConfig;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiaomiUploadTest {
    private Context ctx;

    @Before
    public void freshManager() throws Exception {
        // The static instance field is cleared by reflection so getInstance builds a fresh manager
        // for each test instead of reusing one filled by an earlier test.
        Field f = UploadManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initRecordsEventsAndCountersAndSchedulesUploads() throws Exception {
        // Event and perf collection are switched on so both uploads below are kept.
        UploadConfig config = new UploadConfig.ConfigBuilder().setEventEnabled(true).setPerfEnabled(true).build(ctx);
        // init wires the config to a new OfflineMessageCache and StatCacheManager; getInstance
        // afterwards returns the manager these calls set up.
        UploadHelper.init(ctx, config, new OfflineMessageCache(ctx), new StatCacheManager(ctx));
        UploadManager manager = UploadManager.getInstance(ctx);
        // the periodic event job is registered: a second registration is refused
        assertFalse(JobRunner.getInstance(ctx).schedulePeriodic(new EventUploadJob(ctx), 1800, 0));

        EventRecord event = new EventRecord();
        event.platform = 7;
        // Platform 7 is used as the key: the event shows up under the string "7" in
        // pendingEventRecords.
        UploadHelper.uploadEvent(ctx, event);
        PerfRecord perf = new PerfRecord();
        perf.platform = 7;
        perf.packageName = "p";
        perf.durationMs = 2;
        UploadHelper.uploadPerf(ctx, perf);
        // An empty task is submitted to the manager's executor and its result awaited, so the
        // assertions run only after that task has finished.
        manager.executor.submit(() -> { }).get();

        assertEquals(1, manager.pendingEventRecords.get("7").size());
        assertEquals(1, manager.pendingPerfRecords.size());
        // countPerf reports 2 here, matching the single perf record's durationMs of 2.
        assertEquals(2, UploadManager.countPerf(manager));
    }

    @Test
    public void oversizedEventFileIsReplacedByFileTooLargeEvent() throws Exception {
        // an earlier test's periodic jobs run their recovery on the job runner's one thread: wait until it is idle
        CountDownLatch idle = new CountDownLatch(1);
        // The job only releases the latch, so the await below returns once the runner has reached
        // it after any earlier queued work.
        JobRunner.getInstance(ctx).schedule(new JobRunner.Job() {
            @Override public String getId() { return "idle"; }
            @Override public void run() { idle.countDown(); }
        }, 0);
        assertTrue(idle.await(10, TimeUnit.SECONDS));
        // Draining the static outbox makes the size check below count only what this recovery
        // posts.
        PushStorage.outbox.clear();
        // The file is named "10" so the recovery's message can be matched on that name.
        File big = new File(ctx.getExternalFilesDir(""), "10");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // The length is 5242881 bytes, one more than 5 × 1048576; no data is written, the file
            // is only extended.
            raf.setLength(5242881);
        }
        // A new cache is created just to run recovery over the files already on disk.
        new OfflineMessageCache(ctx).recoverPendingFiles();
        assertFalse(big.exists());
        assertEquals(1, PushStorage.outbox.size());
        // hidden keys are "": the last field put is the event's extra, which names the file
        assertTrue(new JSONObject(PushStorage.outbox.get(0)).getString("").contains("10"));
    }
}
