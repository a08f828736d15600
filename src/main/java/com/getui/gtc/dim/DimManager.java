package com.getui.gtc.dim;

import com.getui.gtc.dim.config.ConfigManager;
import com.getui.gtc.dim.config.UpdateDelegate;
import com.getui.gtc.dim.db.CacheDb;
import com.getui.gtc.dim.db.CacheTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device-information engine: a value is served from the RAM cache, then from the stored cache
 * (CacheTable), each within the request's valid time; past it, an expired value is served only when
 * the request allows it in reserve. The system calls that would collect fresh values sit behind
 * hidden keys and are not in the tree, so no value is collected. Remote settings (DimConfig) are kept
 * per group and key. Its start registers the scan-config receiver (ConfigManager).
 */
public final class DimManager {

    private static final DimManager INSTANCE = new DimManager();

    private final Map<String, UpdateDelegate> ramCache = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> settings = new HashMap<>();
    private CacheTable cacheTable;

    private DimManager() {
        ConfigManager.InstanceHolder.getInstance();
    }

    public static DimManager getInstance() {
        return INSTANCE;
    }

    private synchronized CacheTable cacheTable() {
        if (cacheTable == null) {
            cacheTable = new CacheDb().addTable(new CacheTable());
        }
        return cacheTable;
    }

    public Object get(String key) {
        return get(new DimRequest.Builder().key(key).build());
    }

    public Object get(DimRequest request) {
        String key = String.valueOf(request.key);
        long now = System.currentTimeMillis();
        UpdateDelegate ram = ramCache.get(key);
        if (ram != null && now - ram.time < request.ramCacheValidTime) {
            return ram.value;
        }
        UpdateDelegate stored = cacheTable().queryEntry(key);
        if (stored != null && now - stored.time < request.storageCacheValidTime) {
            ramCache.put(key, stored);
            return stored.value;
        }
        if (request.useExpiredCacheForReserve) {
            return ram != null ? ram.value : stored != null ? stored.value : null;
        }
        return null;
    }

    public synchronized void set(String group, String key, String value) {
        Map<String, String> values = settings.get(group);
        if (values == null) {
            values = new HashMap<>();
            settings.put(group, values);
        }
        values.put(key, value);
    }

    /** A remote setting, or null. */
    public synchronized String setting(String group, String key) {
        Map<String, String> values = settings.get(group);
        return values == null ? null : values.get(key);
    }

    /** Drops the RAM cache, so that values are read again. */
    public void clearRamCache() {
        ramCache.clear();
    }
}
