package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushClient;

/** The SDK's store for values the push system app sends, in the client's context. */
public final class PreferenceManager {
    public static final String PREFS = "com.vivo.push.settings";
    private static final PreferenceManager INSTANCE = new PreferenceManager();

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    public void putInt(String key, int value) {
        PushClient.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(key, value).apply();
    }
}
