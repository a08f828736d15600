package com.huawei.hms.utils;

import android.content.Context;

/** Looks up the app's string resources by name; the context is set at start. */
public class ResourceLoaderUtil {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static int getStringId(String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : context.getString(id);
    }
}
