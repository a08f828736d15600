package unnamed;

/** Bits read from a byte array, most significant first (minified name). */
public final class xw0 {
    public final byte[] a;
    private int bitPosition;

    public xw0(byte[] data) {
        this.a = data;
    }

    // One bit.
    public boolean g() {
        boolean bit = ((a[bitPosition / 8] >> (7 - bitPosition % 8)) & 1) == 1;
        bitPosition++;
        return bit;
    }

    // numBits bits as an int.
    public int h(int numBits) {
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            value = (value << 1) | (g() ? 1 : 0);
        }
        return value;
    }
}
