/*
 * Thin static wrappers over the JCE. Each method looks up the named algorithm, does one operation
 * and returns the bytes, passing checked exceptions to the caller. The key helpers reduce a
 * transformation to its algorithm part, so callers can pass the same string they give to encrypt
 * and decrypt. An unknown algorithm surfaces as NoSuchAlgorithmException or a general Exception.
 */
package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A facade over JCE; callers name the algorithm ("AES/CBC/PKCS5Padding", "MD5", "RSA", ...). */
public final class CryptTools {

    /**
     * Keeps the part before the first slash, so "AES/CBC/PKCS5Padding" gives "AES"; "AES" has no
     * slash and comes back whole.
     */
    private static String keyAlgorithm(String transformation) {
        int slash = transformation.indexOf('/');
        return slash < 0 ? transformation : transformation.substring(0, slash);
    }

    public static SecretKey generateKey(String algorithm, int bits) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(keyAlgorithm(algorithm));
        // bits must be a size the algorithm's generator accepts, such as 128 for AES, or init
        // throws InvalidParameterException.
        generator.init(bits);
        return generator.generateKey();
    }

    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        // The key length is not checked here; a length the cipher rejects fails later, at
        // Cipher.init.
        return new SecretKeySpec(key, keyAlgorithm(algorithm));
    }

    public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    public static String digestToHexString(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(algorithm, data)) {
            // The mask stops negative bytes from sign-extending, so each byte becomes exactly two
            // lowercase hex digits; the 16-byte MD5 digest yields 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] encrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws Exception {
        // A new Cipher is made on every call, so no cipher state is shared between threads.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(String transformation, PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /** Parses a Base64 X.509 public key of the given algorithm. */
    public static PublicKey parsePublicKey(String algorithm, String base64Key) throws Exception {
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, or generatePublic
        // throws InvalidKeySpecException.
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.NO_WRAP)));
    }
}
