/*
 * Checks a server certificate chain against public-key hash pins chosen by hostname. findMatches
 * collects the pins whose pattern fits the host. check then runs the chain through the optional
 * ChainCleaner and hashes each certificate's public key with SHA-256 or SHA-1, as each pin asks.
 * It returns on the first match and throws SSLPeerUnverifiedException when pins apply but none
 * matches. Instances compare by pins and cleaner, and withChainCleaner returns this same instance
 * when the cleaner would not change.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.net.ssl.SSLPeerUnverifiedException;

import okio.ByteString;

public final class CertificatePinner {

    /**
     * Built with no pins, so findMatches on it always returns empty and check accepts every chain.
     */
    public static final CertificatePinner DEFAULT = new Builder().build();

    @Nullable
    public final ChainCleaner chainCleaner;
    public final Set<Pin> pins;

    public CertificatePinner(Set<Pin> set, @Nullable ChainCleaner cleaner) {
        this.pins = set;
        this.chainCleaner = cleaner;
    }

    /**
     * The pin string is a prefix followed by the base64 SHA-256 of the public key. Certificates
     * that are not X.509 throw IllegalArgumentException.
     */
    public static String toPin(Certificate certificate) {
        if (certificate instanceof X509Certificate) {
            return He72594ad._se_v1("").intern() + sha256Hash((X509Certificate) certificate).base64();
        }

        throw new IllegalArgumentException(He72594ad._se_v1("").intern());
    }

    public static ByteString sha1Hash(X509Certificate x509Certificate) {
        // Only the encoded public key is hashed, not the whole certificate, so a reissued
        // certificate with the same key keeps the same pin.
        return ByteString.of(x509Certificate.getPublicKey().getEncoded()).sha1();
    }

    public static ByteString sha256Hash(X509Certificate x509Certificate) {
        return ByteString.of(x509Certificate.getPublicKey().getEncoded()).sha256();
    }

    public void check(String hostname, List<Certificate> peerCertificates) throws SSLPeerUnverifiedException {
        List<Pin> matches = findMatches(hostname);
        // A host with no pins is not checked at all.
        if (matches.isEmpty()) {
            return;
        }
        ChainCleaner cleaner = this.chainCleaner;
        // With no cleaner, the chain is checked exactly as the peer sent it.
        List<Certificate> cleaned = cleaner != null ? cleaner.clean(peerCertificates, hostname) : peerCertificates;
        for (int i = 0; cleaned.size() > i; i++) {
            X509Certificate x509Certificate = (X509Certificate) cleaned.get(i);
            // Each hash is computed at most once per certificate and reused for every pin of the
            // same algorithm.
            ByteString sha256 = null;
            ByteString sha1 = null;
            for (int i2 = 0; matches.size() > i2; i2++) {
                Pin pin = matches.get(i2);
                if (pin.algorithm.equals(He72594ad._se_v1("").intern())) {
                    if (sha256 == null) {
                        sha256 = sha256Hash(x509Certificate);
                    }
                    if (pin.hash.equals(sha256)) {
                        // One matching certificate anywhere in the chain is enough to pass.
                        return;
                    }
                } else if (pin.algorithm.equals(He72594ad._se_v1("").intern())) {
                    if (sha1 == null) {
                        sha1 = sha1Hash(x509Certificate);
                    }
                    if (pin.hash.equals(sha1)) {
                        return;
                    }
                } else {
                    // A pin with any other algorithm stops the check with AssertionError instead
                    // of being skipped.
                    throw new AssertionError(He72594ad._se_v1("").intern() + pin.algorithm);
                }
            }
        }
        // Reached only when no certificate matched any pin. The message lists each certificate's
        // pin and subject, then the hostname and the pins expected for it.
        StringBuilder sb = new StringBuilder();
        sb.append(He72594ad._se_v1("").intern());
        sb.append(He72594ad._se_v1("").intern());
        for (int i3 = 0; cleaned.size() > i3; i3++) {
            X509Certificate x509Certificate2 = (X509Certificate) cleaned.get(i3);
            sb.append(He72594ad._se_v1("").intern());
            sb.append(toPin(x509Certificate2));
            sb.append(He72594ad._se_v1("").intern());
            sb.append(x509Certificate2.getSubjectDN().getName());
        }
        sb.append(He72594ad._se_v1("").intern());
        sb.append(hostname);
        sb.append(He72594ad._se_v1("").intern());
        for (int i4 = 0; matches.size() > i4; i4++) {
            Pin pin2 = matches.get(i4);
            sb.append(He72594ad._se_v1("").intern());
            sb.append(pin2);
        }
        throw new SSLPeerUnverifiedException(sb.toString());
    }

    public List<Pin> findMatches(String hostname) {
        // The shared immutable empty list is returned when nothing matches. An ArrayList is
        // created only on the first match, so callers must not add to an empty result.
        List<Pin> result = Collections.emptyList();
        for (Pin pin : this.pins) {
            if (pin.matchesHostname(hostname)) {
                if (result.isEmpty()) {
                    result = new ArrayList<>();
                }
                result.add(pin);
            }
        }
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof CertificatePinner) && Objects.equals(this.chainCleaner, ((CertificatePinner) obj).chainCleaner) && this.pins.equals(((CertificatePinner) obj).pins);
    }

    public CertificatePinner withChainCleaner(@Nullable ChainCleaner cleaner) {
        return Objects.equals(this.chainCleaner, cleaner) ? this : new CertificatePinner(this.pins, cleaner);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps hashCode consistent with it.
        return (Objects.hashCode(this.chainCleaner) * 31) + this.pins.hashCode();
    }

    public static final class Builder {

        public final List<Pin> pins = new ArrayList();

        public CertificatePinner build() {
            // Copying into a LinkedHashSet drops duplicate pins (by Pin.equals) and keeps their
            // insertion order. The built pinner has no chain cleaner.
            return new CertificatePinner(new LinkedHashSet(this.pins), null);
        }
    }

    public static final class Pin {
        public String pattern;
        public String hostname;
        public ByteString hash;
        public String algorithm;

        public boolean matchesHostname(String str) {
            // For a pattern with this prefix, only the part after the first dot has to equal
            // hostname, and the comparison is case-sensitive. Example with hostname "example.com":
            // "api.example.com" has its first dot at 3, and 15-3-1=11 matches the length, so it
            // matches. "a.b.example.com" leaves "b.example.com" (13 characters), so it does not
            // match. The prefix therefore covers exactly one label.
            if (this.pattern.startsWith(He72594ad._se_v1("").intern())) {
                int indexOf = str.indexOf(46);
                if ((str.length() - indexOf) - 1 == this.hostname.length() && str.regionMatches(false, indexOf + 1, this.hostname, 0, this.hostname.length())) {
                    return true;
                }
                return false;
            }
            return str.equals(this.hostname);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Pin) {
                Pin pin = (Pin) obj;
                // The hostname field is not compared, only pattern, algorithm and hash. hashCode
                // uses the same three fields.
                if (this.pattern.equals(pin.pattern) && this.algorithm.equals(pin.algorithm) && this.hash.equals(pin.hash)) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return (((((527 + this.pattern.hashCode()) * 31) + this.algorithm.hashCode()) * 31) + this.hash.hashCode());
        }

        @Override
        public String toString() {
            return this.algorithm + this.hash.base64();
        }
    }
}
