/*
 * Forwards int and short writes and copies to the core byte utilities, and Base64 to the common
 * codec; each returns what its target returns.
 */
package com.igexin.base.lib.util;

/** Big-endian writes and copies (see com.igexin.base.core.util.ByteUtil). */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static int writeInt(int value, byte[] data, int off) {
        return com.igexin.base.core.util.ByteUtil.writeInt(value, data, off);
    }

    public static int writeShort(int value, byte[] data, int off) {
        return com.igexin.base.core.util.ByteUtil.writeShort(value, data, off);
    }

    /**
     * Returns length, like the writes return their width, so offsets can advance by the result.
     */
    public static int copy(byte[] src, int srcOff, byte[] dst, int dstOff, int length) {
        return com.igexin.base.core.util.ByteUtil.copy(src, srcOff, dst, dstOff, length);
    }

    /** Text-safe form of the bytes (Base64, see com.igexin.common.codec.ByteCodec). */
    public static byte[] encode(byte[] data) {
        return com.igexin.common.codec.ByteCodec.encode(data);
    }
}
