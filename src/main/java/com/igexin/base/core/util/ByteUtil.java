/*
 * Encodes numbers big-endian on byte arrays: fixed-width short, int and long, a 7-bit varint, and
 * GZIP. The other ByteUtil classes forward to it. Writes fill bytes from the most significant end
 * and return the width, so callers can add the result to their offset.
 */
package com.igexin.base.core.util;

/**
 * Big-endian reads and writes on byte arrays for the push packets. The write methods return the
 * number of bytes written.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static int copy(byte[] src, int srcOff, byte[] dst, int dstOff, int length) {
        System.arraycopy(src, srcOff, dst, dstOff, length);
        return length;
    }

    public static int writeShort(int value, byte[] data, int off) {
        // Only the low 16 bits are kept, e.g. 0x1234 gives 0x12, 0x34.
        data[off] = (byte) (value >> 8);
        data[off + 1] = (byte) value;
        return 2;
    }

    public static int writeInt(int value, byte[] data, int off) {
        for (int i = 0; i < 4; i++) {
            // The shifts are 24, 16, 8 and 0, so 0x01020304 gives 01 02 03 04.
            data[off + i] = (byte) (value >> (24 - 8 * i));
        }
        return 4;
    }

    public static int writeLong(long value, byte[] data, int off) {
        for (int i = 0; i < 8; i++) {
            data[off + i] = (byte) (value >> (56 - 8 * i));
        }
        return 8;
    }

    public static int readShort(byte[] data, int off) {
        // The & 0xff stops sign extension, so bytes 0xFF 0xFE read as 65534, not a negative
        // number.
        return ((data[off] & 0xff) << 8) | (data[off + 1] & 0xff);
    }

    public static int readInt(byte[] data, int off) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[off + i] & 0xff);
        }
        return value;
    }

    public static long readLong(byte[] data, int off) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[off + i] & 0xff);
        }
        return value;
    }

    /** Big-endian 7-bit groups; the high bit of a byte says that another follows. */
    public static byte[] toVarint(int value) {
        // n counts the 7-bit groups needed, capped at 5, which covers all 32 bits; for 300,
        // 300>>>7 is 2 and 300>>>14 is 0, so n is 2. A negative value always takes 5 bytes.
        int n = 1;
        while ((value >>> (7 * n)) != 0 && n < 5) {
            n++;
        }
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            // The most significant group comes first and carries 0x80 on all but the last byte, so
            // 300 gives 0x82 0x2C.
            out[i] = (byte) (((value >>> (7 * (n - 1 - i))) & 0x7f) | (i < n - 1 ? 0x80 : 0));
        }
        return out;
    }

    public static byte[] intToBytes(int value) {
        byte[] out = new byte[4];
        writeInt(value, out, 0);
        return out;
    }

    /** GZIP of the data (null when it fails). */
    public static byte[] compress(byte[] data) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(out);
            gzip.write(data);
            // close writes the GZIP trailer, so the bytes are taken only after it.
            gzip.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The data a {@link #compress} made (null when it is no GZIP stream). */
    public static byte[] decompress(byte[] data) {
        try (java.util.zip.GZIPInputStream gzip =
                new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data))) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the end of the stream; a truncated or non-GZIP input throws IOException,
            // which is returned as null.
            for (int n; (n = gzip.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        com.igexin.base.util.IOUtils.close(closeable);
    }
}
