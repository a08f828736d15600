/*
 * Each method only forwards its arguments to the core class, so byte order, the widths returned
 * and the null on a GZIP failure all come from there.
 */
package com.igexin.base.kit.core;

/** The frame codec's names for the byte utilities of com.igexin.base.core.util.ByteUtil. */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static int getInt(byte[] data, int off) {
        return com.igexin.base.core.util.ByteUtil.readInt(data, off);
    }

    public static short getShort(byte[] data, int off) {
        // The cast keeps the low 16 bits, so bytes 0xFF 0xFE read as -2 here, where the core read
        // gives 65534.
        return (short) com.igexin.base.core.util.ByteUtil.readShort(data, off);
    }

    public static byte[] intToBytes(int value) {
        return com.igexin.base.core.util.ByteUtil.intToBytes(value);
    }

    public static int putInt(int value, byte[] data, int off) {
        // Returns 4, the bytes written.
        return com.igexin.base.core.util.ByteUtil.writeInt(value, data, off);
    }

    public static int putShort(int value, byte[] data, int off) {
        return com.igexin.base.core.util.ByteUtil.writeShort(value, data, off);
    }

    public static int copyBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int length) {
        // Returns length, so callers can advance their offset by the result.
        return com.igexin.base.core.util.ByteUtil.copy(src, srcOff, dst, dstOff, length);
    }

    public static byte[] compress(byte[] data) {
        return com.igexin.base.core.util.ByteUtil.compress(data);
    }

    public static byte[] decompress(byte[] data) {
        return com.igexin.base.core.util.ByteUtil.decompress(data);
    }
}
