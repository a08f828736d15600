package com.igexin.base.lib.crypto;

/** The SDK's stored-data encryption (see com.igexin.common.support.crypto.ByteCrypto). */
public final class ByteCrypto {

    private ByteCrypto() {
    }

    public static byte[] encrypt(byte[] data, String key) {
        return com.igexin.common.support.crypto.ByteCrypto.encrypt(data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return com.igexin.common.support.crypto.ByteCrypto.decrypt(data, key);
    }
}
