package com.igexin.base.kit.crypto;

import com.igexin.base.util.crypto.Rc4Cipher;

/** The frame codec's stream cipher: RC4 (encrypting and decrypting are the same step). */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return Rc4Cipher.crypt(data, key);
    }
}
