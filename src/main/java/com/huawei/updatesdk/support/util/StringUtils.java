/*
 * String helpers for the update SDK: URL encoding with extra character replacements, hashing bytes
 * or text into a per-byte formatted string, a bracket check, and hex-to-byte parsing. Their
 * charsets, algorithm name, patterns and log texts come from StringDecoder. hashToLowerCase calls
 * hashStringToHex, which encodes the text and hands the bytes to digestToHex; a failure anywhere
 * along that chain ends in null.
 */
package com.huawei.updatesdk.support.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.UpdateLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class StringUtils {
    public static String urlEncode(String original) {
        if (original == null) {
            return null;
        }

        try {
            // After URLEncoder runs, three literal replacements adjust its output in order. A
            // charset the platform does not support is logged and gives null, as a null input
            // does.
            return URLEncoder.encode(original,
                    StringDecoder._se_v1("").intern()).replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                    .replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
                    .replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            UpdateLog.error(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), e);
            return null;
        }
    }

    /**
     * This hashes the given bytes with the algorithm StringDecoder supplies, then formats each
     * byte of the resulting digest with a fixed pattern and appends them in order.
     */
    public static String digestToHex(byte[] digest) {
        String logTag = StringDecoder._se_v1("").intern();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(
                    StringDecoder._se_v1("").intern());

            messageDigest.update(digest);

            byte[] bArr = messageDigest.digest();
            StringBuilder builder = new StringBuilder(256);

            for (byte b : bArr) {
                builder.append(String.format(Locale.ENGLISH,
                        StringDecoder._se_v1("").intern(), b));
            }

            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every failure, whether an unknown algorithm, a bad format pattern or any other
            // exception, is logged as a warning and makes the method return null.
            UpdateLog.warn(logTag,
                    StringDecoder._se_v1("").intern());
        } catch (IllegalFormatException e) {
            UpdateLog.warn(logTag,
                    StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            UpdateLog.warn(logTag,
                    StringDecoder._se_v1("").intern());
        }

        return null;
    }

    public static String hashToLowerCase(String hash) {
        String result = hashStringToHex(hash);

        if (result == null) {
            return null;
        }

        return result.toLowerCase(Locale.getDefault());
    }

    /**
     * Trims the text and checks that it begins with one marker and ends with another. A null text
     * returns false.
     */
    public static boolean isBracketed(String str) {
        return str != null
                && str.trim().startsWith(StringDecoder._se_v1("").intern())
                && str.trim().endsWith(StringDecoder._se_v1("").intern());
    }

    /**
     * Reads two hex characters per byte, so an odd trailing character is ignored, and hex must not
     * be null. For "7fA0", 7<<4|15 = 127 stays 127, and 10<<4|0 = 160 becomes 160-256 = -96.
     */
    public static byte[] hexToBytes(String hex) {
        char[] charArry = hex.toCharArray();

        byte[] bytes = new byte[charArry.length >> 1];

        for (int i = 0; i < bytes.length; i++) {
            int h = Character.digit(charArry[i << 1], 16) << 4;
            int l = Character.digit(charArry[(i << 1) + 1], 16);
            int b = h | l;
            // Map 128..255 to the signed byte range
            bytes[i] = Byte.valueOf(String.valueOf(b > 0x7f ? b - 0x100 : b));
        }
        return bytes;
    }

    public static String hashStringToHex(String hash) {
        // A null or empty text gives null before any encoding is tried.
        if (TextUtils.isEmpty(hash)) {
            return null;
        }

        byte[] bytes;

        try {
            bytes = hash.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            UpdateLog.warn(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return null;
        }
        return digestToHex(bytes);
    }
}
