package unnamed;

import java.nio.charset.Charset;

/** A byte array read from a position (minified name); numbers are big-endian unless named little-endian. */
public final class yw0 {
    private final byte[] data;
    private int position;

    public yw0(int length) {
        this.data = new byte[length];
    }

    public byte[] e() {
        return data;
    }

    public int f() {
        return position;
    }

    // Skips bytes.
    public void V(int bytes) {
        position += bytes;
    }

    private int u8() {
        return data[position++] & 0xFF;
    }

    // Unsigned 16-bit.
    public int N() {
        return (u8() << 8) | u8();
    }

    // Unsigned 24-bit.
    public int K() {
        return (u8() << 16) | (u8() << 8) | u8();
    }

    // Unsigned 32-bit.
    public long J() {
        return ((long) readInt()) & 0xFFFFFFFFL;
    }

    // Signed 64-bit.
    public long A() {
        return (J() << 32) | J();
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
