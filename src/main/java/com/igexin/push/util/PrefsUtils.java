package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values of the SDK (int, long, boolean or text) in the host app's preferences. */
public final class PrefsUtils {

    private static final String FILE = "push_prefs";

    private PrefsUtils() {
    }

    /** Whether the SDK keeps its record files for the app. */
    public static boolean isEnabled(Context context) {
        return context != null && com.igexin.push.config.PushConfig2.recordEnabled;
    }

    /** The stored value, of the fallback's type; the fallback when there is none. */
    public static Object get(Context context, String key, Object fallback) {
        SharedPreferences p = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if (fallback instanceof Integer) {
            return p.getInt(key, (Integer) fallback);
        }
        if (fallback instanceof Long) {
            return p.getLong(key, (Long) fallback);
        }
        if (fallback instanceof Boolean) {
            return p.getBoolean(key, (Boolean) fallback);
        }
        return p.getString(key, fallback == null ? null : fallback.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
