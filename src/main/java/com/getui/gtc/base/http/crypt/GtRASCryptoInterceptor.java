package com.getui.gtc.base.http.crypt;

/** Crypt interceptor of the report uploads: only the request is encrypted. */
public final class GtRASCryptoInterceptor extends RASCryptoInterceptor {
    public GtRASCryptoInterceptor(String appSecret, String appKey) {
        super(appSecret, appKey);
    }

    @Override
    protected boolean encryptedResponse() {
        return false;
    }
}
