package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factory that trusts the app's CA store ({@link KeyStoreLoader}) over the protocol
 * {@link SslUtils#createSslContext()} picks.
 */
public final class SecureSocketFactory {
    private SecureSocketFactory() {
    }

    public static SSLSocketFactory forContext(Context context)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(KeyStoreLoader.get(context).keyStore);
        SSLContext sslContext = SslUtils.createSslContext();
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
