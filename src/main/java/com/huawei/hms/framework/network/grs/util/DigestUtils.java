/*
 * Hashes strings to lowercase hex text and masks strings for display. digest2 encodes the input
 * with a fixed charset, hashes it with a fixed algorithm via MessageDigest, and turns the bytes
 * into hex. An encoding or algorithm failure returns null after a warning. maskSensitive is
 * independent of the hashing path.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class DigestUtils {

    private static final String TAG = "";

    private static final Pattern charPattern = Pattern.compile(StringDecoder._se_v1("").intern());

    public static String digest2(String input) {
        return digestWithAlgorithm(input, StringDecoder._se_v1("").intern());
    }

    private static String digestWithAlgorithm(String strSrc, String algorithm) {
        String encName = StringDecoder._se_v1("").intern();
        byte[] byteArray;
        try {
            byteArray = strSrc.getBytes(encName);
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            return toHexString(messageDigest.digest(byteArray));
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        }
        return null;
    }

    private static String toHexString(byte[] byteArray) {
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF maps the signed byte into 0..255, so byte -1 becomes 255 and
            // prints "ff" rather than "ffffffff".
            String temp = Integer.toHexString(byteArray[i] & 0xFF);
            // A single-digit result, such as byte 10 giving "a", gets a fixed string appended
            // first so short values are padded.
            if (temp.length() == 1) {
                md5StrBuff.append(StringDecoder._se_v1("").intern());
            }
            md5StrBuff.append(temp);
        }
        return md5StrBuff.toString();
    }

    // Replaces every second character matching charPattern with the replacement string.
    public static String maskSensitive(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        // A one-character input is replaced entirely by a fixed string, whether or not it matches
        // the pattern.
        if (input.length() == 1) {
            return StringDecoder._se_v1("").intern();
        }
        String tempsite;
        StringBuffer buffer = new StringBuffer();
        int index = 1;
        for (int i = 0; i < input.length(); i++) {
            tempsite = input.charAt(i) + "";
            if (charPattern.matcher(tempsite).matches()) {
                // index counts matches from 1 and is tested before it increments, so the 1st, 3rd
                // and 5th matches are kept and the 2nd and 4th are replaced. Non-matching
                // characters are copied unchanged and do not advance the count.
                if (index++ % 2 == 0) {
                    tempsite = StringDecoder._se_v1("").intern();
                }
            }
            buffer.append(tempsite);
        }
        return buffer.toString();
    }
}
