package com.igexin.common.support.crypto;

import java.security.MessageDigest;

/**
 * Stream cipher (RC4 keyed with the MD5 of the key text) for the SDK's stored data. Encrypting
 * and decrypting are the same operation, as the callers use them: a value stored through one is
 * read back through either.
 */
public final class ByteCrypto {

    private ByteCrypto() {
    }

    private static byte[] rc4(byte[] data, String key) {
        if (data == null) {
            return null;
        }
        byte[] k;
        try {
            k = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    public static byte[] encrypt(byte[] data, String key) {
        return rc4(data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return rc4(data, key);
    }
}
