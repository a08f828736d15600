package com.xiaomi.push;

/** Event names by event code. */
public final class EventNames {
    public static String nameOf(int code) {
        return String.valueOf(code);
    }
}
