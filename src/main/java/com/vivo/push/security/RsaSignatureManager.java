/*
 * Signs strings and verifies signatures with an asymmetric key pair held in the platform key store
 * under a fixed alias. The constructor opens the store and generates the pair if the alias is
 * absent; sign and getPublicKey regenerate it on demand in the same way. The store, certificate
 * subject and both keys are static, so every instance shares them, and each key is cached after
 * its first successful lookup. Errors are logged and turned into null or false results rather than
 * thrown.
 */
package com.vivo.push.security;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.util.Logger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaSignatureManager implements Signer {

    /**
     * Static caches filled lazily by getPublicKey and getPrivateKey; once set, they are returned
     * without consulting the store again.
     */
    private static PublicKey publicKey;
    private static PrivateKey privateKey;

    /**
     * Needed to build the generation spec; with a null context, generation and private key lookup
     * do nothing.
     */
    private Context context;

    /**
     * Certificate subject for the generated pair, set by initKeyStore; generation reads it, so
     * initKeyStore has to run first.
     */
    private static X500Principal subject;
    private static KeyStore keyStore;

    public RsaSignatureManager(Context context) {
        this.context = context;
        try {
            // The store comes first, because generateKeyPair uses subject and containsAlias uses
            // keyStore.
            initKeyStore();
            generateKeyPair(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + ex.getMessage());
        }
    }

    /** Generates the key pair in the key store unless one already exists under the alias. */
    private static void generateKeyPair(Context context) {
        String alias = He72594ad._se_v1("").intern();
        String tag = He72594ad._se_v1("").intern();
        try {
            if (context == null) {
                Logger.debug(tag, "");
            } else if (!containsAlias(alias)) {
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // The certificate is valid from now until 999 years later; for example, a pair
                // created in year N expires in year N+999.
                endDate.add(Calendar.YEAR, 999);
                // Every generated certificate gets the same fixed serial number.
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext()).setAlias(alias).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(startDate.getTime()).setEndDate(endDate.getTime()).build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                generator.initialize(spec);
                // The returned pair is not kept here; the keys are read back from the store by
                // alias when needed.
                generator.generateKeyPair();
            } else {
                Logger.debug(tag, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, He72594ad._se_v1("").intern() + ex.getMessage());
        }
    }

    private static PrivateKey getPrivateKey(Context context) {
        String alias = He72594ad._se_v1("").intern();
        String tag = He72594ad._se_v1("").intern();
        try {
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                Logger.debug(tag, He72594ad._se_v1("").intern());
                return null;
            }
            // Makes sure the entry exists before reading it, so a key removed from the store is
            // recreated.
            if (!containsAlias(alias)) {
                generateKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // Any other entry type, or no entry, returns null without caching, so the next call
            // looks in the store again.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, He72594ad._se_v1("").intern() + ex.getMessage());
            return null;
        }
    }

    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(He72594ad._se_v1("").intern());
            keyStore.load(null);
            subject = new X500Principal(He72594ad._se_v1("").intern());
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + ex.getMessage());
        }
    }

    private static boolean containsAlias(String alias) {
        // A null or empty alias counts as absent without touching the store.
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            // Reopens the store lazily if an earlier open failed or never ran.
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + ex.getMessage());
            return false;
        }
    }

    @Override
    public final String sign(String data) {
        String tag = He72594ad._se_v1("").intern();
        try {
            // Empty input or a missing private key falls through to the final null return; the
            // second getPrivateKey call below is served from the cache.
            if (!TextUtils.isEmpty(data) && getPrivateKey(this.context) != null) {
                // The bytes come from a named charset, and a verifier has to encode the text the
                // same way to check the signature.
                byte[] bytes = data.getBytes(He72594ad._se_v1("").intern());
                PrivateKey key = getPrivateKey(this.context);
                Signature signature = Signature.getInstance(He72594ad._se_v1("").intern());
                signature.initSign(key);
                signature.update(bytes);
                // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                String encoded = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
                // Only the hash code of the input is logged, next to the signature.
                Logger.debug(tag, data.hashCode() + He72594ad._se_v1("").intern() + encoded);
                return encoded;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, He72594ad._se_v1("").intern() + ex.getMessage());
        }
        return null;
    }

    @Override
    public final PublicKey getPublicKey() {
        String alias = He72594ad._se_v1("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            if (!containsAlias(alias)) {
                generateKeyPair(this.context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                // The public key is taken from the certificate stored alongside the private key
                // entry.
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + ex.getMessage());
            return null;
        }
    }

    @Override
    public final boolean verify(byte[] data, PublicKey key, byte[] signatureBytes) {
        try {
            Signature signature = Signature.getInstance(He72594ad._se_v1("").intern());
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + ex.getMessage());
            return false;
        }
    }
}
