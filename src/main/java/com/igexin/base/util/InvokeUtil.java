package com.igexin.base.util;

import android.content.Context;

/** Finds the running application without a Context at hand. */
public final class InvokeUtil {

    private InvokeUtil() {
    }

    public static Context findAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable e) {
            return null;
        }
    }
}
