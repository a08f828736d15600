/*
 * Keeps a single lazily created store, backed by shared preferences, that reads and writes long
 * values under keys built by joining a group name and a key.
 */
package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;

/** Stored upload times of the uploader. */
public final class UploadTimeStore {
    /**
     * Volatile so that the double-checked creation below publishes a fully built instance.
     */
    private static volatile UploadTimeStore instance;
    private final SharedPreferences prefs;

    private UploadTimeStore(Context context) {
        prefs = context.getSharedPreferences("xiaomi_upload", Context.MODE_PRIVATE);
    }

    public static UploadTimeStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadTimeStore.class) {
                if (instance == null) {
                    // The application context is kept, and only the first caller's context is
                    // used.
                    instance = new UploadTimeStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public long getLong(String group, String key) {
        // Returns 0 when nothing is stored. The stored key is group plus key with no separator, so
        // "a"+"bc" and "ab"+"c" share one entry.
        return prefs.getLong(group + key, 0L);
    }

    public void putLong(String group, String key, long value) {
        // apply writes to disk asynchronously, but a getLong in the same process sees the new
        // value at once.
        prefs.edit().putLong(group + key, value).apply();
    }
}
