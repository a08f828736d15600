/*
 * Loads a KeyStore of the platform default type from a stream with a password, closing the stream
 * whether loading succeeds or throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/** A key store read from a stream, of the platform's default type. */
public class LoadedKeyStore {
    public final KeyStore keyStore;

    public LoadedKeyStore(InputStream in, String password)
            throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null password throws NullPointerException here before loading, and the finally
            // block still closes the stream.
            keyStore.load(in, password.toCharArray());
        } finally {
            in.close();
        }
    }
}
