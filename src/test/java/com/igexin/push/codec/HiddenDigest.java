package com.igexin.push.codec;

import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.Security;

/**
 * Test support: the digest the SDK signs frames with is named by a hidden (empty) string at run time,
 * so the tests name one for it (SHA-256), as they name a charset where its name is hidden.
 */
public final class HiddenDigest extends Provider {

    private HiddenDigest() {
        super("HiddenDigest", "1.0", "SHA-256 under the hidden (empty) digest name");
        putService(new Service(this, "MessageDigest", "", Sha256.class.getName(), null, null));
    }

    public static synchronized void install() {
        if (Security.getProvider("HiddenDigest") == null) {
            Security.addProvider(new HiddenDigest());
        }
    }

    public static final class Sha256 extends MessageDigestSpi {
        private final MessageDigest digest;

        public Sha256() throws Exception {
            digest = MessageDigest.getInstance("SHA-256");
        }

        @Override
        protected void engineUpdate(byte input) {
            digest.update(input);
        }

        @Override
        protected void engineUpdate(byte[] input, int offset, int len) {
            digest.update(input, offset, len);
        }

        @Override
        protected byte[] engineDigest() {
            return digest.digest();
        }

        @Override
        protected void engineReset() {
            digest.reset();
        }
    }
}
