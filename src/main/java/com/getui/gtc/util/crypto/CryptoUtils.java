package com.getui.gtc.util.crypto;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;

/** Keys of the legacy stored ids: an AES key per package (the MD5 of its name). */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static SecretKey keyFor(String pkg) throws Exception {
        return CryptTools.wrapperKey("AES", CryptTools.digest("MD5", pkg.getBytes(StandardCharsets.UTF_8)));
    }

    /** Decrypts a legacy id file of this app. */
    public static byte[] decrypt(byte[] data) throws Exception {
        return BlobCipher.decrypt(data, keyFor(GtcProvider.context().getPackageName()));
    }
}
