// Stand-in for ExoPlayer 2 (not served on Maven Central): bits read from a byte array, most significant first.
package com.google.android.exoplayer2.util;

public final class ParsableBitArray {
    public final byte[] data;
    private int bitPosition;

    public ParsableBitArray(byte[] data) {
        this.data = data;
    }

    // One bit.
    public boolean readBit() {
        boolean bit = ((data[bitPosition / 8] >> (7 - bitPosition % 8)) & 1) == 1;
        bitPosition++;
        return bit;
    }

    // numBits bits as an int.
    public int readBits(int numBits) {
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            value = (value << 1) | (readBit() ? 1 : 0);
        }
        return value;
    }
}
