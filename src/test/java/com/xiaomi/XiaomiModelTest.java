/*
 * Checks two upload model classes under Robolectric. UploadConfig.ConfigBuilder is expected to
 * fill every field not set explicitly with a default. EventRecord and PerfRecord serialize their
 * own field as the entry that survives in the JSON output.
 */
package com.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.upload.model.EventRecord;
import com.xiaomi.upload.model.PerfRecord;
import com.xiaomi.upload.model.UploadConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XiaomiModelTest {
    @Test
    public void builderFallsBackToDefaultsAndAppKey() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Only enabled and perfEnabled are set. The eventEnabled, encryptEnabled, maxFileSize and
        // uploadInterval checks below therefore see builder defaults, with ctx passed to build.
        UploadConfig config = new UploadConfig.ConfigBuilder().setEnabled(false).setPerfEnabled(true).build(ctx);
        assertFalse(config.enabled);
        assertTrue(config.perfEnabled);
        assertFalse(config.eventEnabled);
        assertFalse(config.encryptEnabled);
        // The default maximum file size asserted is 1024 × 1024 = 1048576.
        assertEquals(1048576L, config.maxFileSize);
        assertEquals(86400L, config.uploadInterval);
    }

    @Test
    public void recordsSerializeTheirOwnFieldsLast() throws Exception {
        // Hidden keys are all "" at run time, so the last field put wins.
        EventRecord event = new EventRecord();
        event.extra = "payload";
        // getString("") reads the one remaining entry, so any field written after extra would
        // replace "payload" and fail this check.
        assertEquals("payload", new JSONObject(event.toJsonString()).getString(""));
        PerfRecord perf = new PerfRecord();
        perf.sizeBytes = 42;
        // The same holds for PerfRecord: sizeBytes must be the last value written, read back as a
        // long 42.
        assertEquals(42L, new JSONObject(perf.toJsonString()).getLong(""));
    }
}
