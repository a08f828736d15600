/*
 * Converts between byte arrays and hex text, makes 128-bit keys with a KeyGenerator, encrypts text
 * under an RSA public key decoded from Base64, and trims a file to a multiple of 16 bytes. A
 * 128-bit key is shared through the static field PushConfig.keyBytes. generateAndStoreKey fills
 * that field and writes a hex form, passed through SecurityHelper.decrypt, to preferences through
 * PrefsUtils. getStoredKey returns the field when it is set; otherwise it reads that preference,
 * converts it with hexToBytes and SecurityHelper.decrypt, and caches the result in the field.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class CryptoUtils {

    public static final String EMPTY_STRING = "";
    private static final String EMPTY_STRING_B = "";

    /**
     * Returns the position of c in the lookup string from He72594ad._se_v1, cast to a byte; a
     * character absent from that string gives indexOf's -1.
     */
    private static byte hexCharToByte(char c) {
        return (byte) He72594ad._se_v1("").intern().indexOf(c);
    }

    /**
     * Makes a fresh 128-bit key with the algorithm named by He72594ad._se_v1; its 16 encoded bytes
     * come back as a 32-character hex string.
     */
    private static String generateKeyHex() throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(He72594ad._se_v1("").intern());
        generator.init(128);
        return bytesToHex(generator.generateKey().getEncoded());
    }

    /**
     * Each byte is masked with 0xFF, so negative bytes map to 128..255: (byte) -1 becomes "ff".
     * Null or empty input returns null, not an empty string.
     */
    public static String bytesToHex(byte[] byteArray) {
        StringBuilder builder = new StringBuilder(EMPTY_STRING.intern());
        if (byteArray != null && byteArray.length > 0) {
            for (int i = 0; i < byteArray.length; i++) {
                String hex = Integer.toHexString(byteArray[i] & 0xFF);
                // Integer.toHexString drops the leading zero below 16, so 10 would give "a"; the
                // appended 0 makes it "0a" and keeps two characters per byte.
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Cuts the tail so the length is a whole number of 16-byte blocks: a 35-byte file has excess 3
     * and is set to 32 bytes, while a 32-byte or empty file has excess 0 and is left unchanged.
     */
    private static void trimToBlockSize(RandomAccessFile aesFile) throws IOException {
        long blockSize = 16L;
        int excess = (int) (aesFile.length() % blockSize);
        if (excess < blockSize && excess > 0) {
            aesFile.setLength(aesFile.length() - excess);
        }
    }

    /**
     * Decodes a Base64 X.509 key string from He72594ad._se_v1 into an RSA public key, then
     * encrypts PT's bytes. The charset and cipher transformation are also named by such strings,
     * and the raw ciphertext bytes are returned.
     */
    private static byte[] rsaEncrypt(String PT)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] keyBytes = Base64.decode(He72594ad._se_v1("").intern(), Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(He72594ad._se_v1("").intern());
        RSAPublicKey publicKey = (RSAPublicKey) factory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance(He72594ad._se_v1("").intern());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] CT = cipher.doFinal(PT.getBytes(He72594ad._se_v1("").intern()));
        bytesToHex(CT);
        return CT;
    }

    /**
     * Parse an RSA public key from a base64 encoded string.
     *
     * @param publicKey base64 encoded public key
     * @return an RSA public key
     */
    private static RSAPublicKey parseRsaPublicKey(String publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(He72594ad._se_v1("").intern());
        // The cast throws ClassCastException if the key factory's algorithm yields a key that is
        // not an RSAPublicKey.
        return (RSAPublicKey) factory.generatePublic(keySpec);
    }

    /**
     * Replaces PushConfig.keyBytes with a new 128-bit key, then stores the hex of
     * SecurityHelper.decrypt applied to it under a preference key; getStoredKey reverses these
     * steps on a later run.
     */
    private static void generateAndStoreKey() throws NoSuchAlgorithmException {
        // generate keyBytes
        KeyGenerator generator = KeyGenerator.getInstance(He72594ad._se_v1("").intern());
        generator.init(128);
        PushConfig.keyBytes = generator.generateKey().getEncoded();

        String keyHex = bytesToHex(SecurityHelper.decrypt(PushConfig.keyBytes));
        String prefKey = He72594ad._se_v1("").intern();
        PrefsUtils.put(PushConfig.context, prefKey, keyHex);
        PrefsUtils.get(PushConfig.context, prefKey, EMPTY_STRING_B);
    }

    /**
     * The cached PushConfig.keyBytes wins; otherwise the preference is read, and a missing or
     * empty value returns null without touching the field.
     */
    private static byte[] getStoredKey() {
        if (PushConfig.keyBytes == null) {
            String keyHex = (String) PrefsUtils.get(PushConfig.context, He72594ad._se_v1("").intern(), EMPTY_STRING_B);
            if (TextUtils.isEmpty(keyHex)) {
                return null;
            }
            // Only a non-empty stored hex reaches here; caching the result means later calls skip
            // preferences.
            PushConfig.keyBytes = SecurityHelper.decrypt(hexToBytes(keyHex));
        }
        return PushConfig.keyBytes;
    }

    /**
     * Reads two characters per byte; len is the length halved, so a trailing odd character is
     * ignored: 5 characters give 2 bytes. Upper-casing first sends both cases of a letter through
     * the same lookup entry.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex != null && !hex.equals(EMPTY_STRING_B.intern())) {
            hex = hex.toUpperCase();
            int len = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                // High nibble shifted left 4, ORed with the low nibble: values 1 and 10 give 0x1A.
                bytes[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
            }
            return bytes;
        }
        return null;
    }
}
