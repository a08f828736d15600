package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;

/** Stored upload times of the uploader. */
public final class at {
    private static volatile at instance;
    private final SharedPreferences prefs;

    private at(Context context) {
        prefs = context.getSharedPreferences("xiaomi_upload", Context.MODE_PRIVATE);
    }

    public static at a(Context context) {
        if (instance == null) {
            synchronized (at.class) {
                if (instance == null) {
                    instance = new at(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public long a(String group, String key) {
        return prefs.getLong(group + key, 0L);
    }

    public void a(String group, String key, long value) {
        prefs.edit().putLong(group + key, value).apply();
    }
}
