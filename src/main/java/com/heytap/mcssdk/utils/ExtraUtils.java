package com.heytap.mcssdk.utils;

/** Cleans an Intent extra: a missing one is empty, spaces around it are dropped. */
public class ExtraUtils {

    public static String clean(String extra) {
        return extra == null ? "" : extra.trim();
    }
}
