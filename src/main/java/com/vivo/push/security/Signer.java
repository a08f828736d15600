package com.vivo.push.security;

import java.security.PublicKey;

/** Signs the SDK's outgoing data with the app's private key and checks signatures. */
public interface Signer {
    String sign(String data);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey key, byte[] signature);
}
