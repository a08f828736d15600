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

    /** Text-safe form of a body (see com.igexin.common.codec.ByteCodec). */
    public static byte[] encode(byte[] data) {
        return com.igexin.common.codec.ByteCodec.encode(data);
    }
}
