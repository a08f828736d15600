/*
 * Converts between strings and UTF-8 bytes, passing null through in both directions.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;

/** UTF-8 text to and from bytes. */
public final class StringCodec {
    public static byte[] stringToBytes(String s) {
        // Characters outside ASCII take several bytes; for example, "é" becomes 2 bytes.
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }
}
