package com.igexin.base.util;

import android.content.Context;

/** Finds the application context through the framework's current application. */
public final class InvokeUtil {

    private InvokeUtil() {
    }

    public static Context findAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
