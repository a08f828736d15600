package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {
    private static void swap(int[] table, int i, int j) {
        int temp = table[i];
        table[i] = table[j];
        table[j] = temp;
    }

    // A key is accepted when it holds 1 to 256 bytes and the byte 14 occurs at most three times
    public static boolean isValidKey(byte[] key) {
        int size = key.length;
        if (size <= 0 || size > 256) {
            return false;
        }
        int there = 0;
        for (byte value : key) {
            if ((value & 255) == 14 && (there = there + 1) > 3) {
                return false;
            }
        }
        return true;
    }

    public static byte[] crypt(byte[] data, byte[] key) {
        if (!isValidKey(key)) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        } else if (data.length <= 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        } else {
            int[] table = new int[256];
            for (int i = 0; i < 256; i++) {
                table[i] = i;
            }
            int j = 0;
            for (int i2 = 0; i2 < 256; i2++) {
                j = (((j + table[i2]) + ((key[i2 % key.length] & 255))) % 256);
                swap(table, i2, j);
            }
            int length = data.length;
            byte[] thee = new byte[length];
            int j2 = 0;
            int length2 = 0;
            for (int i3 = 0; i3 < length; i3++) {
                j2 = (j2 + 1) % 256;
                length2 = (length2 + table[j2]) % 256;
                swap(table, j2, length2);
                thee[i3] = (byte) (table[(table[j2] + table[length2]) % 256] ^ data[i3]);
            }
            return thee;
        }
    }
}
