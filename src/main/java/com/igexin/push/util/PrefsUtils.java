package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small integer values of the SDK in the host app's preferences. */
public final class PrefsUtils {

    private static final String FILE = "push_prefs";

    private PrefsUtils() {
    }

    /** Whether the SDK keeps its record files for the app. */
    public static boolean isEnabled(Context context) {
        return context != null && com.igexin.push.config.PushConfig2.recordEnabled;
    }

    public static Object get(Context context, String key, int fallback) {
        SharedPreferences p = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        return p.getInt(key, fallback);
    }

    public static void put(Context context, String key, int value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
