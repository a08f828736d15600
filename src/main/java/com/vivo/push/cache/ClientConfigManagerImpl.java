package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The client's stored settings: debug mode and whether the app takes pushes. */
public final class ClientConfigManagerImpl {
    static final String PREFS = "com.vivo.push.config";
    static final String KEY_DEBUG = "debug";
    static final String KEY_ENABLE_PUSH = "enable_push";
    private static ClientConfigManagerImpl instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The settings of the app whose context is given (one instance while the app is the same). */
    public static synchronized ClientConfigManagerImpl getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ClientConfigManagerImpl(appContext);
        }
        return instance;
    }

    public boolean isDebug() {
        return this.prefs.getBoolean(KEY_DEBUG, false);
    }

    /** The push system app switches debug mode with a code (1 on, anything else off); it is kept. */
    public boolean isDebug(int code) {
        boolean debug = code == 1;
        this.prefs.edit().putBoolean(KEY_DEBUG, debug).apply();
        return debug;
    }

    public boolean isEnablePush() {
        return this.prefs.getBoolean(KEY_ENABLE_PUSH, true);
    }

    /** Forgets the stored settings. */
    public void clearPush() {
        this.prefs.edit().clear().apply();
    }
}
