package com.getui.gtc.base.http.crypt;

/** Crypt interceptor of the config requests: request and answer are encrypted. */
public final class PtRASCryptoInterceptor extends RASCryptoInterceptor {
    public PtRASCryptoInterceptor(String appSecret, String appKey) {
        super(appSecret, appKey);
    }

    @Override
    protected boolean encryptedResponse() {
        return true;
    }
}
