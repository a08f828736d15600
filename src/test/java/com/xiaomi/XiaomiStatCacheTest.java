/*
 * Checks that StatCacheManager merges PerfRecords that share platform, package name and type into
 * one entry whose counters are summed. The test hands its own map to setCache so it can inspect
 * the pending records directly, then checks that flush empties that same map.
 */
package com.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.cache.StatCacheManager;
import com.xiaomi.upload.model.BaseRecord;
import com.xiaomi.upload.model.PerfRecord;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiaomiStatCacheTest {
    /**
     * Fixes platform 1, package "p" and type 2 so every record built here lands on the same merge
     * key; only durationMs and sizeBytes vary.
     */
    private static PerfRecord perf(long count, long size) {
        PerfRecord r = new PerfRecord();
        r.platform = 1;
        r.packageName = "p";
        r.type = 2;
        r.durationMs = count;
        r.sizeBytes = size;
        return r;
    }

    @Test
    public void countersWithTheSameKeyMergeAndFlushDrainsTheCache() {
        StatCacheManager cache = new StatCacheManager(RuntimeEnvironment.getApplication());
        HashMap<String, HashMap<String, BaseRecord>> pending = new HashMap<>();
        // The cache writes into this map, which lets the assertions below read its contents
        // without another accessor.
        cache.setCache(pending);
        cache.addRecord(perf(3, 100));
        cache.addRecord(perf(4, 50));
        // The first inner value is taken blindly; this is only correct because the two records
        // merged into a single entry.
        PerfRecord merged = (PerfRecord) pending.values().iterator().next().values().iterator().next();
        // Traced: durationMs 3 + 4 = 7 and sizeBytes 100 + 50 = 150.
        assertEquals(7, merged.durationMs);
        assertEquals(150, merged.sizeBytes);
        cache.flush();
        // The flush must clear the map the test supplied, not a copy of it.
        assertTrue(pending.isEmpty());
    }
}
