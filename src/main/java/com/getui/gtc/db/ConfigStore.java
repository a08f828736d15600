/*
 * Keeps the core's string values in private SharedPreferences, keyed by the decimal text of their
 * number. The constructor reads keys 4 and 9 once, and putValue writes synchronously.
 */
package com.getui.gtc.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;

/** The core's stored string values by number (4 = client id, 9 = generated id), in private preferences. */
public final class ConfigStore {
    private static final String PREFS = "gtc_config_store";

    public String storedClientId;
    public String storedGeneratedId;

    ConfigStore() {
        SharedPreferences sp = prefs();
        storedClientId = sp.getString("4", null);
        storedGeneratedId = sp.getString("9", null);
    }

    private static SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean putValue(int key, String value) {
        // commit writes at once and returns false on failure, and the two loaded fields are not
        // updated by this call.
        return prefs().edit().putString(String.valueOf(key), value).commit();
    }
}
