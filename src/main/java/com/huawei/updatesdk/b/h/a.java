/*
 * Works out one integer code for the device, once at class load, from system properties, and hands
 * it out through a single shared instance; 0 means no code was found.
 */
package com.huawei.updatesdk.b.h;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import java.util.HashMap;
import java.util.Map;

public final class a {

    private static final Map<Integer, String> b = new HashMap<>();

    static {
        b.put(1, He72594ad._se_v1("").intern());
        b.put(2, He72594ad._se_v1("").intern());
        b.put(3, He72594ad._se_v1("").intern());
        String shared = He72594ad._se_v1("").intern();
        b.put(4, shared);
        b.put(5, shared);
        b.put(6, He72594ad._se_v1("").intern());
        b.put(7, He72594ad._se_v1("").intern());
        b.put(8, He72594ad._se_v1("").intern());
        b.put(8, He72594ad._se_v1("").intern());
        b.put(9, He72594ad._se_v1("").intern());
        b.put(10, He72594ad._se_v1("").intern());
        b.put(11, He72594ad._se_v1("").intern());
        b.put(12, He72594ad._se_v1("").intern());
    }

    /**
     * Declared after the static block so the map is already filled when the constructor's fallback
     * lookup reads it.
     */
    private static a c = new a();
    private int a = 0;

    private a() {
        // The integer property wins; the string property is read only when this returns 0.
        this.a = c();
        if (a == 0) {
            this.a = b();
        }
        String msg = He72594ad._se_v1("").intern() + a;
        com.huawei.updatesdk.a.a.UpdateLog.info(He72594ad._se_v1("").intern(), msg);
    }

    /**
     * Returns the second field only when the split yields exactly two parts; null, empty or any
     * other count gives "". The separator is treated as a regular expression.
     */
    private String a(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] parts = str.split(He72594ad._se_v1("").intern());
            if (parts.length == 2) {
                return parts[1];
            }
        }
        return "";
    }

    private int b() {
        String value;
        value = com.huawei.updatesdk.a.a.d.h.SystemPropertiesReader.get(He72594ad._se_v1("").intern(), "");
        String data = a(value);
        if (!TextUtils.isEmpty(data)) {
            // Reverse lookup by value; keys 4 and 5 share a value, so the key returned for it is
            // whichever one the HashMap iteration meets first.
            for (Map.Entry<Integer, String> entry : b.entrySet()) {
                if (data.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    private int c() {
        // A missing property yields 0, which sends the constructor to the string fallback.
        return com.huawei.updatesdk.a.a.d.h.SystemPropertiesReader.getInt(He72594ad._se_v1("").intern(), 0);
    }

    public static a d() {
        return c;
    }

    public int a() {
        return a;
    }
}
