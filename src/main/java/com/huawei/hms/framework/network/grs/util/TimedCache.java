/*
 * Process-wide map from string keys to entries that record a duration and a start time. An entry
 * is valid while the elapsed realtime since its start stays within the duration. Callers put and
 * get entries and check isValid themselves, and nothing here removes stale entries.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimedCache {

    /**
     * Static and concurrent, so all callers share one map and may read and write it from different
     * threads.
     */
    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>(16);

    public static class CacheEntry {
        private long duration;

        private long timestamp;

        /**
         * timestamp must come from SystemClock.elapsedRealtime, the same clock that isValid reads.
         */
        public CacheEntry(long duration, long timestamp) {
            this.duration = duration;
            this.timestamp = timestamp;
        }

        // Valid while no more than duration ms of elapsed realtime have passed since timestamp.
        public boolean isValid() {
            // With timestamp 5000 and duration 3000, the entry is valid through 8000 and invalid
            // from 8001.
            return SystemClock.elapsedRealtime() - timestamp <= duration;
        }
    }

    public static CacheEntry getCacheEntry(String key) {
        String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, StringDecoder._se_v1("").intern() + cache.size());
        // Returns null for a key that was never put, so callers must check before calling isValid.
        CacheEntry entry = cache.get(key);
        Logger.v(tag, StringDecoder._se_v1("").intern() + cache.size());
        return entry;
    }

    public static void putCacheEntry(String key, CacheEntry entry) {
        String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, StringDecoder._se_v1("").intern() + cache.size());
        // Putting an existing key replaces its entry.
        cache.put(key, entry);
        Logger.v(tag, StringDecoder._se_v1("").intern() + cache.size());
    }
}
