package com.getui.gtc.util.crypto;

import com.getui.gtc.base.crypt.CryptTools;

import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** Cipher of the legacy stored ids: AES/CBC, the 16-byte IV ahead of the encrypted bytes. */
public final class BlobCipher {
    static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private BlobCipher() {
    }

    public static byte[] decrypt(byte[] blob, SecretKey key) throws Exception {
        return CryptTools.decrypt(TRANSFORMATION, key, new IvParameterSpec(Arrays.copyOf(blob, 16)),
                Arrays.copyOfRange(blob, 16, blob.length));
    }
}
