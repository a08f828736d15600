package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;
<<<<<<< HEAD
import com.igexin.base.util.InvokeUtil;
import java.util.HashMap;
import java.util.Map;

/** One SharedPreferences file of the running app, by name. */
public final class SharedPreferencesManager {

    private static final Map<String, SharedPreferencesManager> INSTANCES = new HashMap<>();
=======

import com.igexin.base.util.InvokeUtil;

/** One named preferences file of the host app, read and written as parameters. */
public final class SharedPreferencesManager {

>>>>>>> part5
    private final SharedPreferences prefs;

    private SharedPreferencesManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

<<<<<<< HEAD
    public static synchronized SharedPreferencesManager get(String name) {
        SharedPreferencesManager manager = INSTANCES.get(name);
        if (manager == null) {
            Context context = InvokeUtil.findAppContext();
            manager = new SharedPreferencesManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            INSTANCES.put(name, manager);
        }
        return manager;
    }

    public Object getParam(String key, Object def) {
        Object value = prefs.getAll().get(key);
        return value == null ? def : value;
    }

    public void saveParam(String key, String value) {
        prefs.edit().putString(key, value).apply();
=======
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
>>>>>>> part5
    }
}
