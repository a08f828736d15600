/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and PKCS5 padding. Both directions go
 * through run, which derives the IV from the key itself, so a given key always uses the same IV.
 */
package com.xiaomi.push;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC of cached records; the IV is the key's first 16 bytes. */
public final class CryptoUtils {
    /**
     * The key must be 16, 24 or 32 bytes long for AES, or init throws InvalidKeyException.
     */
    private static byte[] run(int mode, byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the first 16 bytes of the key, so decrypting needs only the same key that was
        // used to encrypt.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
        // With padding, output is rounded up to whole 16-byte blocks; for example, 20 input bytes
        // encrypt to 32.
        return cipher.doFinal(data);
    }

    /**
     * Declares plain Exception, so callers must catch it broadly.
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        // A wrong key or damaged data usually fails with BadPaddingException.
        return run(Cipher.DECRYPT_MODE, key, data);
    }
}
