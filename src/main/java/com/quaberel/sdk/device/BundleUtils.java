/*
 * Reads an IBinder out of a Bundle by calling a public Bundle method that is found by reflection
 * under a fixed name and takes one String key.
 */
package com.quaberel.sdk.device;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleUtils {
    public static final class BinderGetter {
        private static Method binderMethod;
        private static boolean initialized;

        /**
         * Looks the method up only on the first call. If the method is absent, or an invocation
         * ever fails, binderMethod stays null. Because initialized is never cleared, this and
         * every later call then return null.
         */
        public static IBinder getBinder(Bundle bundle, String key) {
            if (!initialized) {
                try {
                    binderMethod = Bundle.class.getMethod(StringDecoder._se_v1("").intern(), String.class);
                    binderMethod.setAccessible(true);
                } catch (NoSuchMethodException e) { /* ignore */ }
                initialized = true;
            }
            if (binderMethod != null) {
                try {
                    return (IBinder) binderMethod.invoke(bundle, key);
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    binderMethod = null;
                }
            }
            return null;
        }
    }
}
