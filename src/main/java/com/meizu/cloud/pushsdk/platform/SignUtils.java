/*
 * Produces the lowercase hex MD5 of the joined parameters and the secret.
 */
package com.meizu.cloud.pushsdk.platform;

import java.security.MessageDigest;
import java.util.Map;

/** Signs request parameters: MD5, in hex, of the pairs key=value in order, then the secret. */
public class SignUtils {

    /**
     * The pairs are joined in the map's iteration order with no separator between them, so the
     * caller must keep the order fixed. For example, {a=1, b=2} with secret s hashes "a=1b=2s"
     * into 32 hex characters.
     */
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any hashing or encoding failure returns an empty string.
            return "";
        }
    }
}
