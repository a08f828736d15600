/*
 * Tests the networking helpers under Robolectric: certificate pinning against a fixed X.509
 * certificate, HTTP status line parsing, connection pool eviction and hand-out, and trimming of
 * cipher suites and protocols on a TLS socket. Each test builds its own pinner, pool or socket, so
 * the static certificate text is the only shared state. The first pool test fills
 * ConnectionPool.connections directly and passes cleanup a fixed nanosecond clock, so its eviction
 * results depend only on the numbers chosen, not on wall time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;
import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Certificate pinning, status lines, the connection pool and TLS set-up. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    static final String CERT = "MIIBNjCB3qADAgECAgkAsrZfSzLNwKcwCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEdGVzdDAgFw0yNjEyMTYyMzI4MThaGA8y"
            + "MTI2MTEyMjIzMjgxOFowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABPf5WeZJ7cisoYz1tVeBnWGOBr+4"
            + "6590hb7aTgR6mCrkX8IiDfMyqozhJDdktPAuuT+5rdwX6csFaPe2r0CKYjWjITAfMB0GA1UdDgQWBBTGmmAGDDXt5OvIbuJHtEGhZ8qd"
            + "BjAKBggqhkjOPQQDAgNHADBEAiBrHw6/LIn3AIMDcIXvdcYPFc+OAgHflk5J6SA1oyqb2gIgc8xl4IshOO5h/bxj1JE24fdse2ER8Lrl"
            + "fevwnaFLIUE=";

    /**
     * Decodes the Base64 text with the JDK decoder and parses the resulting bytes with the
     * platform's X.509 certificate factory; a malformed string surfaces as an exception from one
     * of the two.
     */
    static X509Certificate cert() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERT)));
    }

    // The pin's pattern, like every hidden string, is "" at run time: it is taken as a wildcard pin.
    static CertificatePinner pinner(ByteString hash) {
        // The pin's fields are set directly instead of being parsed from a spec string, so the
        // pinner gets exactly these values and the hash passed in is the only thing a test varies.
        CertificatePinner.Pin pin = new CertificatePinner.Pin();
        pin.pattern = "";
        pin.hostname = "example.com";
        pin.algorithm = "";
        pin.hash = hash;
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        // The pin is added to the builder's list before build(), so the built pinner holds this
        // one pin and nothing else.
        builder.pins.add(pin);
        return builder.build();
    }

    @Test
    public void pinnerAcceptsThePinnedKeyAndRejectsOthers() throws Exception {
        X509Certificate cert = cert();
        List<Certificate> chain = Collections.singletonList(cert);
        // toPin(cert) must give the same text as the Base64 form of sha256Hash(cert), so a pin
        // written as a string and a hash compare alike.
        assertEquals(CertificatePinner.sha256Hash(cert).base64(), CertificatePinner.toPin(cert));

        // With the certificate's own hash the check returns normally; a rejected chain would throw
        // SSLPeerUnverifiedException.
        pinner(CertificatePinner.sha256Hash(cert)).check("api.example.com", chain);
        // a host that no pin matches is not checked
        pinner(ByteString.of(new byte[32])).check("other.org", chain);
        try {
            // For a host the pin covers, a hash that differs from the certificate's must make the
            // check throw.
            pinner(ByteString.of(new byte[32])).check("api.example.com", chain);
            fail();
        } catch (SSLPeerUnverifiedException expected) {
        }
        // the chain cleaner hands the pinner the chain it checks
        CertificatePinner cleaned = pinner(CertificatePinner.sha256Hash(cert))
                .withChainCleaner((certs, host) -> Collections.emptyList());
        // The hash is right, yet the check fails: the cleaner returns an empty list, so no
        // certificate is left to match the pin.
        try {
            cleaned.check("api.example.com", chain);
            fail();
        } catch (SSLPeerUnverifiedException expected) {
        }
    }

    @Test
    public void statusLineParsesAndRejects() throws Exception {
        // A full line gives three parts, for example HTTP_1_1, 404 and the remaining text "Not
        // Found" as the message.
        StatusLine line = StatusLine.parse("HTTP/1.1 404 Not Found");
        assertSame(Protocol.HTTP_1_1, line.protocol);
        assertEquals(404, line.code);
        assertEquals("Not Found", line.message);
        // A line that ends right after the code is accepted, and its message is the empty string.
        StatusLine bare = StatusLine.parse("HTTP/1.0 200");
        assertSame(Protocol.HTTP_1_0, bare.protocol);
        assertEquals("", bare.message);
        // Each line must throw ProtocolException: an unknown HTTP version, a non-digit in the
        // code, no space between code and message, and no code at all; fail(bad) names the line
        // that got through.
        for (String bad : new String[] {"HTTP/1.2 200 OK", "HTTP/1.1 2x0 OK", "HTTP/1.1 200OK", "HTTP/1.1"}) {
            try {
                StatusLine.parse(bad);
                fail(bad);
            } catch (ProtocolException expected) {
            }
        }
    }

    static RealConnection connection(Socket socket, long idleSince) {
        Address address = new Address(URI.create("http://example.com/"), ProxySelector.getDefault());
        RealConnection c = new RealConnection(new Route(address, Proxy.NO_PROXY), socket, false);
        c.q = idleSince;
        return c;
    }

    @Test
    public void poolEvictsPastKeepAliveAndOverTheIdleLimit() {
        // At most one idle connection is allowed, with a 60 second keep-alive. At time now, old
        // has been idle 10 s and fresh 5 s.
        ConnectionPool pool = new ConnectionPool(1, 60, TimeUnit.SECONDS);
        // A fixed nanosecond clock. Every cleanup call below gets now or a time derived from it,
        // so results do not drift with the real clock.
        long now = 1_000_000_000_000L;
        Socket oldSocket = new Socket();
        RealConnection old = connection(oldSocket, now - TimeUnit.SECONDS.toNanos(10));
        RealConnection fresh = connection(new Socket(), now - TimeUnit.SECONDS.toNanos(5));
        pool.connections.add(old);
        pool.connections.add(fresh);
        // two idle connections, one allowed: the longest idle goes and its socket is closed
        assertEquals(0, pool.cleanup(now));
        assertFalse(pool.connections.contains(old));
        assertTrue(oldSocket.isClosed());
        // one idle connection left: wait until its keep-alive runs out
        assertEquals(TimeUnit.SECONDS.toNanos(55), pool.cleanup(now));
        // At now + 56 s fresh has been idle 61 s, past the 60 s keep-alive, so it is evicted and 0
        // is returned.
        assertEquals(0, pool.cleanup(now + TimeUnit.SECONDS.toNanos(56)));
        // With the pool empty, cleanup returns -1.
        assertEquals(-1, pool.cleanup(now));
    }

    @Test
    public void poolHandsOutAConnectionOnceAndKeepsItWhileInUse() {
        // The limit of five idle connections is never reached here, so only the keep-alive can
        // matter to cleanup.
        ConnectionPool pool = new ConnectionPool(5, 60, TimeUnit.SECONDS);
        RealConnection c = connection(new Socket(), System.nanoTime());
        pool.addConnection(c);
        Transmitter transmitter = new Transmitter();
        Address address = c.q().a();
        // A successful acquire returns true and stores the pooled connection in the transmitter it
        // was given.
        assertTrue(pool.acquire(address, transmitter, null, false));
        assertSame(c, transmitter.connection);
        // not multiplexed: a second call gets none
        assertFalse(pool.acquire(address, new Transmitter(), null, false));
        assertFalse(pool.acquire(address, new Transmitter(), null, true));
        // cleanup runs while holding the pool's monitor. With the connection handed out, cleanup
        // evicts nothing and returns the full 60 s keep-alive.
        synchronized (pool) {
            assertEquals(TimeUnit.SECONDS.toNanos(60), pool.cleanup(System.nanoTime()));
        }
        // connectFailed takes the value of c.q() and an IOException and is only expected to return
        // without throwing.
        pool.connectFailed(c.q(), new java.io.IOException("refused"));
    }

    @Test
    public void tlsSetUpKeepsOrDropsCipherSuites() throws Exception {
        // Passing null to init makes SSLContext use the default key managers, trust managers and
        // random source. The socket is never connected; only its enabled suites and protocols are
        // used.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
        String[] before = socket.getEnabledCipherSuites();
        // The last enabled suite is passed in upper-case form. Afterwards it must still be
        // enabled, and the enabled list must have shrunk.
        String kept = before[before.length - 1];
        assertTrue(SslUtils.retainCipherSuites(socket, new String[] {kept.toUpperCase()}));
        assertTrue(java.util.Arrays.asList(socket.getEnabledCipherSuites()).contains(kept));
        assertTrue(socket.getEnabledCipherSuites().length < before.length);
        // A name that matches no suite makes retainCipherSuites return false.
        assertFalse(SslUtils.retainCipherSuites(socket, new String[] {"NONE"}));

        SSLSocket other = (SSLSocket) context.getSocketFactory().createSocket();
        // The fragment is given as "cbc", yet every suite containing "CBC" must be gone
        // afterwards, so the match ignores case.
        assertTrue(SslUtils.removeCipherSuitesContaining(other, new String[] {"cbc"}));
        for (String suite : other.getEnabledCipherSuites()) {
            assertFalse(suite, suite.contains("CBC"));
        }
        // setProtocolsSafely returns true for a protocol the socket supports, and false, without
        // throwing, for an unknown name.
        assertTrue(SslUtils.setProtocolsSafely(other, new String[] {"TLSv1.2"}));
        assertFalse(SslUtils.setProtocolsSafely(other, new String[] {"NoSuchProtocol"}));
        // retainSecureCipherSuites returns false when given null.
        assertFalse(SslUtils.retainSecureCipherSuites(null));
    }
}
