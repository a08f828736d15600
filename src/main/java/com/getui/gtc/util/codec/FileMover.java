package com.getui.gtc.util.codec;

import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

/** Codec of the client-id file and of generated ids. */
public final class FileMover {
    private FileMover() {
    }

    /** A fixed-length (MD5 hex) digest of the text. */
    public static String encodeString(String text) {
        try {
            return CryptTools.digestToHexString("MD5", text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBytes(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
