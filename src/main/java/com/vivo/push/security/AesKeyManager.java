/*
 * Provides a symmetric secret key for encryption and decryption, kept in the platform key store
 * under a fixed alias. The constructor opens the key store first and then fetches or creates the
 * key, so the store field is set before any lookup. After the first successful fetch the key is
 * cached in a field. Each failure is logged and leaves a null result rather than throwing.
 */
package com.vivo.push.security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.util.Logger;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AesKeyManager implements KeyManager {

    /**
     * Loaded key store handle; stays null if opening failed, in which case hasStoredKey tries to
     * open it again.
     */
    private KeyStore keyStore;

    private SecretKey secretKey;

    public AesKeyManager() {
        // The order matters: obtainSecretKey reads from the store that initKeyStore loads.
        initKeyStore();
        obtainSecretKey();
    }

    private void initKeyStore() {
        try {
            this.keyStore = KeyStore.getInstance(He72594ad._se_v1("").intern());
            // Loading with a null parameter opens the store without any password or input stream.
            this.keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
        }
    }

    /** Returns the cached key, loading it from the key store or generating a new one if absent. */
    private SecretKey obtainSecretKey() {
        try {
            if (this.secretKey != null) {
                return this.secretKey;
            }
            if (!hasStoredKey()) {
                KeyGenerator generator = KeyGenerator.getInstance(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                // The key is created inside the key store under the same alias that hasStoredKey
                // checks, so later instances load it instead of generating another; it is limited
                // to encrypt and decrypt purposes and a 256-bit size.
                generator.init(new KeyGenParameterSpec.Builder(He72594ad._se_v1("").intern(), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(He72594ad._se_v1("").intern()).setEncryptionPaddings(He72594ad._se_v1("").intern()).setKeySize(256).build());
                this.secretKey = generator.generateKey();
            } else {
                this.secretKey = loadStoredKey();
            }
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    private boolean hasStoredKey() {
        try {
            if (this.keyStore == null) {
                initKeyStore();
            }
            return this.keyStore.containsAlias(He72594ad._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    private SecretKey loadStoredKey() {
        try {
            // Null protection parameters fetch the entry without a password; if the entry is not a
            // secret key entry, the cast throws, which is caught and yields null.
            return ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(He72594ad._se_v1("").intern(), null)).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
            return null;
        }
    }
}
