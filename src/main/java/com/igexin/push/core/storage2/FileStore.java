/*
 * Stores small strings, flags and longs in one private preferences file of the host app through a
 * single shared instance. While PushConfig.context is null, every write is dropped and every read
 * returns its default.
 */
package com.igexin.push.core.storage2;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.PushConfig;

/** Small values of the SDK kept in the host app's preferences. */
public final class FileStore {

    private static final FileStore INSTANCE = new FileStore();
    private static final String FILE = "push_file_store";

    public static FileStore getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up again on each call, so a context that is set later takes effect at once.
     */
    private SharedPreferences prefs() {
        Context context = PushConfig.context;
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    public void put(String key, Boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public void put(String key, Long value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }

    /** The stored time or count; 0 when there is none. */
    public long getLong(String key) {
        SharedPreferences p = prefs();
        return p == null ? 0L : p.getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean... defaults) {
        // Only the first optional default counts. When the key is absent, getBoolean(k) gives
        // false and getBoolean(k, true) gives true.
        boolean fallback = defaults.length > 0 && defaults[0];
        SharedPreferences p = prefs();
        try {
            return p == null ? fallback : p.getBoolean(key, fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }
}
