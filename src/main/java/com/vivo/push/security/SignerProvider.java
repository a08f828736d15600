/*
 * A lazy singleton with double-checked locking. The volatile field lets callers skip the lock once
 * it is set, and the first caller's context builds the RsaSignatureManager for the whole process.
 */
package com.vivo.push.security;

import android.content.Context;

/** The app's signing keys: one RsaSignatureManager for the process. */
public final class SignerProvider {
    private static volatile SignerProvider instance;
    private final Signer signer;

    private SignerProvider(Context context) {
        this.signer = new RsaSignatureManager(context);
    }

    public static SignerProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (SignerProvider.class) {
                if (instance == null) {
                    // The application context is kept when there is one. Contexts passed on later
                    // calls are ignored.
                    instance = new SignerProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public final Signer getSigner() {
        return this.signer;
    }
}
