package com.huawei.updatesdk.support.app.context;

import android.content.Context;

import java.io.File;

/**
 * Holds the application Context for the update SDK; the app's start sets it.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /** The directory that downloads are cached in (a folder of its own, as it is deleted on failure). */
    public String getStoragePath() {
        if (context == null) {
            return null;
        }
        return new File(context.getCacheDir(), "updatesdk").getPath();
    }
}
