/*
 * Builds an X509 trust manager from a key store read out of a stream, then forwards the client,
 * server and issuer calls to it. The constructor loads the store with the default key store type
 * and feeds it to the default TrustManagerFactory. It keeps the X509 manager that comes back and
 * closes the stream in every case.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Trusts the certificates of a key store read from a stream (closed after reading). */
public class StreamTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    public StreamTrustManager(InputStream keyStoreStream, String password) throws IOException, NoSuchAlgorithmException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null password loads the store without checking its integrity; otherwise the
            // password's characters are passed as given.
            keyStore.load(keyStoreStream, password == null ? null : password.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager found = null;
            // If several X509 managers come back, the last one wins; if none comes back, the
            // result is a NoSuchAlgorithmException.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                }
            }
            if (found == null) {
                throw new NoSuchAlgorithmException("no X509TrustManager");
            }
            this.delegate = found;
        } catch (KeyStoreException | CertificateException e) {
            throw new IOException(e);
        } finally {
            // Runs after success and after every failure, so the stream cannot be reused
            // afterwards; an exception from close replaces any exception thrown above.
            keyStoreStream.close();
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
