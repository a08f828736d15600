/*
 * Encrypts and decrypts byte arrays for local storage with one AES key per app install. key reads
 * that key from the "gtc_local_key" preferences on first use, or makes and saves a random 16-byte
 * key if none is stored, then caches it. encrypt puts a fresh nonce in front of the GCM output,
 * and decrypt splits the first 12 bytes back off. decrypt therefore accepts only what encrypt
 * produced under the same stored key.
 */
package com.getui.gtc.base.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A device-local symmetric cipher: AES-GCM with a random key made once and kept in the app's private
 * preferences; the 12-byte nonce leads each cipher text.
 */
public final class SecureCryptTools {
    private static final SecureCryptTools instance = new SecureCryptTools();
    private SecretKey key;

    public static SecureCryptTools getInstance() {
        return instance;
    }

    /**
     * synchronized so that two first calls cannot each create and store a different key;
     * GtcProvider's context must already be set, or this throws NullPointerException.
     */
    private synchronized SecretKey key() {
        if (key == null) {
            SharedPreferences sp = GtcProvider.context().getSharedPreferences("gtc_local_key", Context.MODE_PRIVATE);
            String stored = sp.getString("k", null);
            byte[] raw;
            if (stored == null) {
                raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                // commit writes synchronously, so the key is on disk before any data encrypted
                // with it is stored.
                sp.edit().putString("k", Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
            } else {
                raw = Base64.decode(stored, Base64.NO_WRAP);
            }
            key = new SecretKeySpec(raw, "AES");
        }
        return key;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        byte[] nonce = new byte[12];
        // A new random nonce is drawn on every call, because GCM must never reuse a nonce with the
        // same key.
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, nonce));
        byte[] body = cipher.doFinal(data);
        // Output layout is 12 nonce bytes, then the cipher text with its 16-byte tag; 10 input
        // bytes give 12 + 10 + 16 = 38 bytes.
        byte[] out = new byte[nonce.length + body.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(body, 0, out, nonce.length, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, 12));
        // Altered data, or data encrypted under another key, fails the tag check with
        // AEADBadTagException; input shorter than 12 bytes throws before any decryption.
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
