package com.vivo.push.security;

import android.content.Context;

/** The app's signing keys: one RsaSignatureManager for the process. */
public final class d {
    private static volatile d instance;
    private final Signer signer;

    private d(Context context) {
        this.signer = new RsaSignatureManager(context);
    }

    public static d a(Context context) {
        if (instance == null) {
            synchronized (d.class) {
                if (instance == null) {
                    instance = new d(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public final Signer a() {
        return this.signer;
    }
}
