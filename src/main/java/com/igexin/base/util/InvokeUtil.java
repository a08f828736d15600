package com.igexin.base.util;

import android.content.Context;

<<<<<<< HEAD
/** Finds the running application without a Context at hand. */
=======
/** Finds the application context through the framework's current application. */
>>>>>>> part5
public final class InvokeUtil {

    private InvokeUtil() {
    }

    public static Context findAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
<<<<<<< HEAD
        } catch (Throwable e) {
=======
        } catch (Exception e) {
>>>>>>> part5
            return null;
        }
    }
}
