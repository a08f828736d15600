package com.huawei.hms.utils;

/** Argument checks: a null argument throws IllegalArgumentException with the given message. */
public class Checker {
    public static <T> T assertNonNull(T obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
        return obj;
    }

    public static void checkNonNull(Object obj, String message) {
        assertNonNull(obj, message);
    }
}
