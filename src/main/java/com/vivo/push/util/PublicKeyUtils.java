package com.vivo.push.util;

import android.util.Base64;

import java.security.PublicKey;

/** Encodes a public key for an Intent extra (Base64 of its encoded form). */
public final class PublicKeyUtils {
    private PublicKeyUtils() {
    }

    public static String encode(PublicKey key) {
        if (key == null || key.getEncoded() == null) {
            return null;
        }
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
