package com.huawei.hms.framework.network.grs.a;

import android.content.Context;
import android.content.SharedPreferences;

/** A persistent grs store in the app's shared preferences (cached answers, or the request body). */
public class PreferencesStore {
    private final SharedPreferences prefs;

    public PreferencesStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
