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

    public static final CertificatePinner DEFAULT = new Builder().build();

    @Nullable
    public final ChainCleaner chainCleaner;
    public final Set<Pin> pins;

    public CertificatePinner(Set<Pin> set, @Nullable ChainCleaner cleaner) {
        this.pins = set;
        this.chainCleaner = cleaner;
    }

    public static String toPin(Certificate certificate) {
        if (certificate instanceof X509Certificate) {
            return He72594ad._se_v1("").intern() + sha256Hash((X509Certificate) certificate).base64();
        }

        throw new IllegalArgumentException(He72594ad._se_v1("").intern());
    }

    public static ByteString sha1Hash(X509Certificate x509Certificate) {
        return ByteString.of(x509Certificate.getPublicKey().getEncoded()).sha1();
    }

    public static ByteString sha256Hash(X509Certificate x509Certificate) {
        return ByteString.of(x509Certificate.getPublicKey().getEncoded()).sha256();
    }

    public void check(String str, List<Certificate> list) throws SSLPeerUnverifiedException {
        List<Pin> findMatches = findMatches(str);
        if (findMatches.isEmpty()) {
            return;
        }
        ChainCleaner cleaner = this.chainCleaner;
        List<Certificate> cleaned = cleaner != null ? cleaner.clean(list, str) : list;
        for (int i = 0; cleaned.size() > i; i++) {
            X509Certificate x509Certificate = (X509Certificate) cleaned.get(i);
            ByteString byteString = null;
            ByteString byteString2 = null;
            for (int i2 = 0; findMatches.size() > i2; i2++) {
                Pin pin = findMatches.get(i2);
                if (pin.algorithm.equals(He72594ad._se_v1("").intern())) {
                    if (byteString == null) {
                        byteString = sha256Hash(x509Certificate);
                    }
                    if (pin.hash.equals(byteString)) {
                        return;
                    }
                } else if (pin.algorithm.equals(He72594ad._se_v1("").intern())) {
                    if (byteString2 == null) {
                        byteString2 = sha1Hash(x509Certificate);
                    }
                    if (pin.hash.equals(byteString2)) {
                        return;
                    }
                } else {
                    throw new AssertionError(He72594ad._se_v1("").intern() + pin.algorithm);
                }
            }
        }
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
        sb.append(str);
        sb.append(He72594ad._se_v1("").intern());
        for (int i4 = 0; findMatches.size() > i4; i4++) {
            Pin pin2 = findMatches.get(i4);
            sb.append(He72594ad._se_v1("").intern());
            sb.append(pin2);
        }
        throw new SSLPeerUnverifiedException(sb.toString());
    }

    public List<Pin> findMatches(String str) {
        List<Pin> emptyList = Collections.emptyList();
        for (Pin pin : this.pins) {
            if (pin.matchesHostname(str)) {
                if (emptyList.isEmpty()) {
                    emptyList = new ArrayList<>();
                }
                emptyList.add(pin);
            }
        }
        return emptyList;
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
        return (Objects.hashCode(this.chainCleaner) * 31) + this.pins.hashCode();
    }

    public static final class Builder {

        public final List<Pin> pins = new ArrayList();

        public CertificatePinner build() {
            return new CertificatePinner(new LinkedHashSet(this.pins), null);
        }
    }

    public static final class Pin {
        public String pattern;
        public String hostname;
        public ByteString hash;
        public String algorithm;

        public boolean matchesHostname(String str) {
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
