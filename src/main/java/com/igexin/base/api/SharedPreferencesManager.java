package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.base.util.InvokeUtil;

/** One named preferences file of the host app, read and written as parameters. */
public final class SharedPreferencesManager {

    private final SharedPreferences prefs;

    private SharedPreferencesManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPreferencesManager get(String name) {
        Context context = InvokeUtil.findAppContext();
        return new SharedPreferencesManager(context == null ? null
                : context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public Object getParam(String key, Object fallback) {
        if (prefs == null || !prefs.contains(key)) {
            return fallback;
        }
        return prefs.getAll().get(key);
    }

    public void saveParam(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).commit();
        }
    }
}
