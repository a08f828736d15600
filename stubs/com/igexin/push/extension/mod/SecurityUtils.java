package com.igexin.push.extension.mod;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's native security library (a native library is not rebuilt). It does the
 * library's work with the JDK's crypto: a server RSA key pair made when the class loads (a: its public
 * key), a random client session key (e), the session key sealed for the server (h, i: RSA-OAEP in 256-byte
 * blocks), a key id sent in each frame header (j, k), AES-CTR under a key derived from a key and a salt
 * (b, g, f), HMAC-SHA256 signatures (c) and MAC checks (m: the data minus a trailing valid MAC), key
 * fingerprints and derivation (d, l: SHA-256).
 */
public final class SecurityUtils {

    public static boolean loadSuccess;
    public static String errorMsg = "";

    private static KeyPair serverKeys;
    private static byte[] sessionKey;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            serverKeys = generator.generateKeyPair();
            sessionKey = new byte[16];
            new SecureRandom().nextBytes(sessionKey);
            loadSuccess = true;
        } catch (Exception e) {
            errorMsg = e.toString();
        }
    }

    private SecurityUtils() {
    }

    public static byte[] a() {
        return serverKeys.getPublic().getEncoded();
    }

    public static byte[] b(byte[] key, byte[] first, byte[] second) {
        return aes(Cipher.ENCRYPT_MODE, key, first, second);
    }

    public static byte[] c(byte[] key, byte[] first, byte[] second) {
        return hmac(sha256(key, second), first);
    }

    public static byte[] d(byte[] key) {
        return sha256(key, null);
    }

    public static byte[] e() {
        return sessionKey.clone();
    }

    public static byte[] f(byte[] key, byte[] first, byte[] second) {
        return aes(Cipher.ENCRYPT_MODE, key, first, second);
    }

    public static byte[] g(byte[] key, byte[] first, byte[] second) {
        return aes(Cipher.DECRYPT_MODE, key, first, second);
    }

    public static byte[] h(byte[] key) {
        return i(key);
    }

    /** RSA-OAEP of at most 214 bytes with the server's public key: 256 bytes. */
    public static byte[] i(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, (PublicKey) serverKeys.getPublic());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] j() {
        return Arrays.copyOf(sha256(sessionKey, null), 8);
    }

    public static byte[] k() {
        StringBuilder hex = new StringBuilder();
        for (byte b : j()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().getBytes();
    }

    public static byte[] l(byte[] first, byte[] second) {
        return sha256(first, second);
    }

    public static byte[] m(byte[] first, byte[] second) {
        if (first == null || first.length < 32) {
            return null;
        }
        byte[] data = Arrays.copyOf(first, first.length - 32);
        byte[] mac = Arrays.copyOfRange(first, first.length - 32, first.length);
        return MessageDigest.isEqual(mac, hmac(sha256(sessionKey, second), data)) ? data : null;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data, byte[] salt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(sha256(key, salt), 16), "AES"),
                    new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] sha256(byte[] first, byte[] second) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (first != null) {
                digest.update(first);
            }
            if (second != null) {
                digest.update(second);
            }
            return digest.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
