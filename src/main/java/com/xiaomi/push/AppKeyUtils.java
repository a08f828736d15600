package com.xiaomi.push;

import android.content.Context;

/** The app key used when the config gives none: the app's package name. */
public final class AppKeyUtils {
    public static String getDefaultAppKey(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
