/*
 * Keeps one wrapper per preferences file name in a static map. The wrapper for a name is created
 * on its first get, from the context InvokeUtil finds, and reused on later calls.
 */
package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;
import com.igexin.base.util.InvokeUtil;
import java.util.HashMap;
import java.util.Map;

/** One SharedPreferences file of the running app, by name. */
public final class SharedPreferencesManager {

    private static final Map<String, SharedPreferencesManager> INSTANCES = new HashMap<>();
    private final SharedPreferences prefs;

    private SharedPreferencesManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Synchronized so that two threads asking for the same new name cannot both create and store a
     * wrapper.
     */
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
        // getAll() returns every stored entry whatever its type, so the value comes back as it was
        // saved, a String when saveParam wrote it. def is returned only when nothing is stored
        // under the key.
        Object value = prefs.getAll().get(key);
        return value == null ? def : value;
    }

    public void saveParam(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
