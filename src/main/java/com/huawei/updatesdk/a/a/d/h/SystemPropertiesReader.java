/*
 * Reads Android system properties by reflection. If the lookup fails, or the text cannot be
 * parsed, the caller's default is returned.
 */
package com.huawei.updatesdk.a.a.d.h;

import com.huawei.updatesdk.a.a.UpdateLog;

import java.lang.reflect.Method;

/**
 * Reads the device's system properties (key with a default), as the device level and hash checks ask.
 */
public final class SystemPropertiesReader {
    private SystemPropertiesReader() {
    }

    public static String get(String key, String def) {
        try {
            // Every reflection failure, such as a missing class or method or a failed invoke, is
            // caught below and logged as a warning.
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            UpdateLog.warn("SystemProperties", e.toString());
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            // The text is trimmed before parsing, so " 12 " gives 12. "abc", or an empty value,
            // makes parseInt throw, and the default is returned.
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
