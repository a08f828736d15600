/*
 * Implements the RC4 stream cipher over a byte array. A key-scheduling pass permutes a 256-entry
 * table from the key, then a generation pass steps two indices through the table and XORs each
 * keystream byte into the data. XOR with the same keystream undoes itself, so the same call both
 * encrypts and decrypts.
 */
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
        int count = 0;
        for (byte value : key) {
            if ((value & 255) == 14 && (count = count + 1) > 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws IllegalArgumentException when the key fails isValidKey or the data is empty. A fresh
     * table is built on every call, so calls share no state.
     */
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
            for (int i = 0; i < 256; i++) {
                // Key bytes are masked to 0–255 and reused cyclically. For example, a 5-byte key
                // feeds key[0..4] at i = 0..4, then key[0] again at i = 5.
                j = (((j + table[i]) + ((key[i % key.length] & 255))) % 256);
                swap(table, i, j);
            }
            int length = data.length;
            byte[] result = new byte[length];
            int x = 0;
            int y = 0;
            for (int n = 0; n < length; n++) {
                x = (x + 1) % 256;
                y = (y + table[x]) % 256;
                swap(table, x, y);
                result[n] = (byte) (table[(table[x] + table[y]) % 256] ^ data[n]);
            }
            return result;
        }
    }
}
