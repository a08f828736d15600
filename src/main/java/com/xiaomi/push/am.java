package com.xiaomi.push;

/** Event names by event code. */
public final class am {
    public static String a(int code) {
        return String.valueOf(code);
    }
}
