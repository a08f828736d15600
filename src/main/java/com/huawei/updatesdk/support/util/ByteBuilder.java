/*
 * Collects bytes in an array that grows as needed, and turns bytes into a String or uppercase hex
 * text. write appends the first count bytes of a source array at the current fill position.
 * asString decodes only the filled part.
 */
package com.huawei.updatesdk.support.util;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteBuilder {
    private int initialCapacity = 1024;

    private int count = 0;

    private byte[] buffer = new byte[initialCapacity];

    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length << 1];

        for (int i = 0, j = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // The shift widens the byte to a sign-extended int, so the mask keeps only the high
            // nibble; for example 0xAB gives 10, which is 'A', and then 11, which is 'B'.
            hexChars[j++] = "0123456789ABCDEF".charAt((b >>> 4) & 0x0F);
            hexChars[j++] = "0123456789ABCDEF".charAt(b & 0x0F);
        }

        return String.valueOf(hexChars);
    }

    public String asString() {
        // An empty builder yields null, not an empty string.
        if (count <= 0) {
            return null;
        }

        try {
            return new String(buffer, 0, count,
                    StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public void write(byte[] bytes, int count) {
        if (count <= 0) {
            return;
        }

        if (buffer.length - this.count >= count) {
            System.arraycopy(bytes, 0, buffer, this.count, count);
        } else {
            // Grow to twice the required size
            int newLength = buffer.length + count << 1;

            byte[] newBuffer = new byte[newLength];
            System.arraycopy(buffer, 0, newBuffer, 0, this.count);
            System.arraycopy(bytes, 0, newBuffer, this.count, count);
            buffer = newBuffer;
        }
        this.count += count;
    }
}
