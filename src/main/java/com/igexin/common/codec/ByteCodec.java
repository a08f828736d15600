package com.igexin.common.codec;

import android.util.Base64;

/** Text-safe encoding of stored blobs (Base64) and back. */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /** Key text derived from a seed: MD5 of it, lower-case hex. */
    public static String encode(String text) {
        return com.igexin.base.codec.ByteCodec.hash(text);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
