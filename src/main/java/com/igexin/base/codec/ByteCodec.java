package com.igexin.base.codec;

import java.security.MessageDigest;
import java.util.UUID;

/** Hashes and ids of the SDK. */
public final class ByteCodec {

    private ByteCodec() {
    }

    /** MD5 of the text, lower-case hex. */
    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A new random id (32 hex digits). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Text-safe form of bytes (Base64), as the SDK keeps them in files. */
    public static byte[] encode(byte[] data) {
        return com.igexin.common.codec.ByteCodec.encode(data);
    }

    public static byte[] decode(byte[] data) {
        return com.igexin.common.codec.ByteCodec.decode(data);
    }

    /** Text-safe form of a text in the given charset ("" for the default one). */
    public static String encode(String text, String charset) {
        if (text == null) {
            return "";
        }
        try {
            byte[] b = charset == null || charset.isEmpty() ? text.getBytes() : text.getBytes(charset);
            return new String(encode(b));
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Whether the stored number is the expected text. */
    public static boolean matches(String expected, long stored) {
        return expected != null && expected.equals(String.valueOf(stored));
    }
}
