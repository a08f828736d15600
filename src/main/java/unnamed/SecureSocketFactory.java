/*
 * Builds a TLS socket factory from an SSLContext initialised with chosen trust managers, then
 * forwards the cipher-suite queries and each overridden socket creation to that context's own
 * factory. The public constructor wraps one StreamTrustManager, so trust comes from a key store
 * read from a stream. forContext instead asks TrustManagerFactory for the platform's default trust
 * managers. Both paths meet in the private constructor, which creates the context once and keeps
 * only its socket factory, so every socket made here carries that context's trust settings.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/** TLS socket factory that trusts what the given trust manager trusts. */
public class SecureSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SecureSocketFactory(StreamTrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        this(new TrustManager[] {trustManager});
    }

    private SecureSocketFactory(TrustManager[] trustManagers) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and the null SecureRandom lets
        // the provider choose its default randomness source.
        sslContext.init(null, trustManagers, null);
        this.delegate = sslContext.getSocketFactory();
    }

    /** The factory trusting the platform's certificate authorities (the update download, the store calls). */
    public static SSLSocketFactory forContext(Context context) throws KeyManagementException, NoSuchAlgorithmException,
            IOException, CertificateException, KeyStoreException, IllegalAccessException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store, so the
        // resulting sockets trust the system certificate authorities.
        tmf.init((KeyStore) null);
        return new SecureSocketFactory(tmf.getTrustManagers());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Delegated so the suites reported match those the delegate's sockets really use.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
