// Stand-in for ExoPlayer 2 (not served on Maven Central): a byte array read from a position; numbers are
// big-endian unless named little-endian.
package com.google.android.exoplayer2.util;

import java.nio.charset.Charset;

/**
 * Holds only a fixed array and a forward-moving position, unlike ExoPlayer's, which also keeps a
 * limit and can reset or reposition; getData() is the whole buffer, to be filled before reading.
 */
public final class ParsableByteArray {
    private final byte[] data;
    private int position;

    public ParsableByteArray(int length) {
        this.data = new byte[length];
    }

    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    // Skips bytes.
    public void skipBytes(int bytes) {
        position += bytes;
    }

    private int u8() {
        return data[position++] & 0xFF;
    }

    // Unsigned 16-bit.
    public int readUnsignedShort() {
        return (u8() << 8) | u8();
    }

    // Unsigned 24-bit.
    public int readUnsignedInt24() {
        return (u8() << 16) | (u8() << 8) | u8();
    }

    // Unsigned 32-bit.
    public long readUnsignedInt() {
        return ((long) readInt()) & 0xFFFFFFFFL;
    }

    // Signed 64-bit.
    public long readLong() {
        return (readUnsignedInt() << 32) | readUnsignedInt();
    }

    public int readInt() {
        return (u8() << 24) | (u8() << 16) | (u8() << 8) | u8();
    }

    public long readLittleEndianUnsignedInt() {
        return (u8() | (u8() << 8) | (u8() << 16) | ((long) u8() << 24)) & 0xFFFFFFFFL;
    }

    public int readUnsignedByte() {
        return u8();
    }

    public String readString(int length, Charset charset) {
        String s = new String(data, position, length, charset);
        position += length;
        return s;
    }

    public void readBytes(byte[] target, int offset, int length) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }
}
