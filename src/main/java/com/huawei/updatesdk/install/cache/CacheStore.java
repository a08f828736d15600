/*
 * Stores strings and their save times in the private preferences file "updatesdk_cache" of the
 * context held by AppContext, which must be set before any call. Writes use apply(), so they are
 * visible in memory at once and reach disk later.
 */
package com.huawei.updatesdk.install.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.support.app.context.AppContext;

/**
 * The update SDK's persistent key/value store (values and their save times), kept in the app's
 * shared preferences.
 */
public final class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("updatesdk_cache", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return prefs().getString(key, null);
    }

    public void saveValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The time lives in the same file under the key plus "_time", and reads as 0 when it was never
     * saved.
     */
    public long getTimestamp(String key) {
        return prefs().getLong(key + "_time", 0L);
    }

    public void saveTime(String key, long time) {
        prefs().edit().putLong(key + "_time", time).apply();
    }
}
