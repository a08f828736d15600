/*
 * Tests how SignatureScanner chooses installed packages that handle an intent action and scores
 * each one. The scoring looks at vendor meta-data against the device maker, key/value meta-data
 * rules, a per-package signer allow-list with priorities, and signed meta-data checked against a
 * certificate chain. scanner() configures every instance the same way, varying only the action,
 * the hook name and the component type, so results differ by the package data each test builds.
 * The chain test makes real EC keys and certificates with Bouncy Castle, and discovery runs
 * against Robolectric's package manager shadow.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.hms.device.CertificateUtils;

import java.math.BigInteger;
import java.security.*;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.*;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureScannerTest {
    /**
     * The package that the signer list, the priorities and the package list all refer to.
     */
    private static final String PKG = "org.example.provider";
    private final Context context = RuntimeEnvironment.getApplication();

    // Set up as the verify kit's builder would: signed meta-data under "sig"/"cert", vendor under "vendor".
    private SignatureScanner scanner(String action, String hook, ServiceVerifyKit.Builder.ComponentType type) {
        // PKG accepts signers AA11 and BB22 and has priority 7; it is second in the package list.
        // The meta-data rules require k1=v1 and k2=2.
        SignatureScanner s = new SignatureScanner(context);
        Map<String, String[]> signers = new HashMap<>();
        signers.put(PKG, new String[] {"AA11", "BB22"});
        // A listed package whose signer array is null; isAllowedSigner is expected to return false
        // for it rather than throw.
        signers.put("org.example.none", null);
        Map<String, Integer> priorities = new HashMap<>();
        priorities.put(PKG, 7);
        s.configure(action, "issuer", "subject", "sig", "cert", signers, priorities, 0,
            Arrays.asList("org.example.other", PKG),
            Arrays.asList(new ServiceVerifyKit.b("k1", "v1"), new ServiceVerifyKit.b("k2", "2")), 2,
            "vendor", hook, new Intent(action), type);
        return s;
    }

    /**
     * Takes alternating key/value pairs. Integer values are stored with putInt and all other
     * values with putString, so an int 2 and a text "2" land in the bundle differently. An
     * odd-length array throws ArrayIndexOutOfBoundsException, and a value of any other type throws
     * ClassCastException.
     */
    private static Bundle meta(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b;
    }

    /**
     * Builds a package under PKG that carries the given meta-data and one three-byte signature;
     * pkg(null) gives a package with no meta-data.
     */
    private static PackageInfo pkg(Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.metaData = metaData;
        info.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature(new byte[] {1, 2, 3})};
        return info;
    }

    @Test
    public void matchesVendorMetaDataAndSigners() {
        SignatureScanner s = scanner("a", "", null);
        // matchVendor returns 1 when the vendor value equals the expected one ignoring case, -1
        // when it differs or is not a string, and 0 when the key is absent.
        assertEquals(1, s.matchVendor(meta("vendor", "ACME"), "acme"));
        assertEquals(-1, s.matchVendor(meta("vendor", "Other"), "acme"));
        assertEquals(0, s.matchVendor(meta(), "acme"));
        assertEquals(-1, s.matchVendor(meta("vendor", 7), "acme")); // a number in the manifest

        Bundle m = meta("k1", "v1", "k2", 2);
        List<ServiceVerifyKit.b> rules = s.metaDataRules; // k1=v1, k2=2
        // Both rules match m, including k2, which m stores as the int 2 while the rule holds the
        // text "2".
        assertEquals(2, s.countMetaMatches(m, 2, rules));
        // The same bundle scores 2 with a second argument of 2, 1 with 1, and 0 with 0.
        assertEquals(1, s.countMetaMatches(m, 1, rules));
        // With k2 changed to 3, one rule fails. The score is then 0 with a second argument of 1
        // but 1 with 2, so that argument is not a plain cap on the count.
        assertEquals(0, s.countMetaMatches(meta("k1", "v1", "k2", 3), 1, rules));
        assertEquals(1, s.countMetaMatches(meta("k1", "v1", "k2", 3), 2, rules));
        assertEquals(0, s.countMetaMatches(m, 0, rules));

        // Signer strings must match exactly, case included. A package mapped to null and a package
        // with no entry are both refused.
        assertTrue(s.isAllowedSigner(PKG, "BB22"));
        assertFalse(s.isAllowedSigner(PKG, "bb22"));
        assertFalse(s.isAllowedSigner("org.example.none", "AA11"));
        assertFalse(s.isAllowedSigner("org.example.unknown", "AA11"));
    }

    @Test
    public void allowListedEntryIsScored() {
        SignatureScanner s = scanner("a", "", null);
        // vendor is set directly, so matchVendor compares against "acme" without a scan having
        // filled it in.
        s.vendor = "acme";
        // AA11 is on PKG's signer list, so an entry is built. It records the allow-list hit, the
        // vendor match, PKG's place in the package list and the two matched meta-data rules.
        VerifiedPackage e = s.createEntry(pkg(meta("vendor", "ACME", "k1", "v1", "k2", "2")), "AA11", PKG, 3);
        assertEquals(PKG, e.packageName);
        assertEquals(1007, e.priority); // listed priority, +1000 without a priority entry
        assertEquals(1, e.allowlisted);
        assertEquals(1, e.vendorMatch);
        assertEquals(1, e.inAllowedList);
        assertEquals(2, e.metaDataMatches);
        // the priority entry (its key is hidden, "" at run time) replaces the +1000
        assertEquals(12, s.createEntry(pkg(meta("", 5)), "AA11", PKG, 3).priority);

        // CC33 is not among PKG's signers and no signed meta-data is present, so no entry is made.
        assertNull(s.createEntry(pkg(meta("vendor", "ACME")), "CC33", PKG, 3));
        // A package without meta-data yields null even when its signer is allowed.
        assertNull(s.createEntry(pkg(null), "AA11", PKG, 3));

        // scanned again with no package list and no meta-data rules: nothing is kept from the earlier package
        s.configure("a", "issuer", "subject", "sig", "cert", s.allowedSigners, s.packagePriorities, 0,
            new ArrayList<>(), new ArrayList<>(), 2, "vendor", "", new Intent("a"), null);
        e = s.createEntry(pkg(meta("k1", "v1", "k2", "2")), "AA11", PKG, 3);
        assertEquals(0, e.inAllowedList);
        assertEquals(0, e.metaDataMatches);
    }

    @Test
    public void signedMetaDataNeedsATrustedChain() throws Exception {
        // root signs ca, and ca signs leaf; other is an unrelated key pair used for a second root
        // of the same name.
        KeyPair root = keys(), ca = keys(), leaf = keys(), other = keys();
        X509Certificate rootCert = cert("CN=root", root.getPublic(), root.getPrivate(), true);
        X509Certificate caCert = cert("CN=ca", ca.getPublic(), root.getPrivate(), true);
        X509Certificate leafCert = cert("CN=leaf", leaf.getPublic(), ca.getPrivate(), false);
        List<X509Certificate> chain = Arrays.asList(caCert, leafCert);
        // The signed message is the package name followed by the signer string in UTF-8, the same
        // text later given to verifySignature.
        byte[] message = (PKG + "AA11").getBytes("UTF-8");
        Signature signer = Signature.getInstance("SHA256withECDSA");
        // ca's private key signs the message because the signature is checked against
        // chain.get(0), which is caCert.
        signer.initSign(ca.getPrivate());
        signer.update(message);
        byte[] sig = signer.sign();

        // the checks the branch rests on: chain from the trusted cert, then chain[0]'s signature
        assertTrue(CertificateUtils.verifyChain(rootCert, chain));
        // A self-signed root with the other key has the same name but did not sign caCert, so the
        // chain is refused.
        assertFalse(CertificateUtils.verifyChain(cert("CN=root", other.getPublic(), other.getPrivate(), true), chain));
        assertTrue(CertificateUtils.verifySignatureBytes(chain.get(0), message, sig));
        // The signature made over PKG+AA11 does not verify against the bytes of PKG+CC33.
        assertFalse(CertificateUtils.verifySignatureBytes(chain.get(0), (PKG + "CC33").getBytes("UTF-8"), sig));

        // the trusted cert's name is hidden, so the scanner refuses even this chain; signed meta-data beats the allow-list
        String json = "[\"" + b64(caCert) + "\",\"" + b64(leafCert) + "\"]";
        SignatureScanner s = scanner("a", "", null);
        assertFalse(s.verifySignature(PKG + "AA11", ByteEncoder.encode(sig), json));
        assertNull(s.createEntry(pkg(meta("sig", ByteEncoder.encode(sig), "cert", json)), "AA11", PKG, 3));
        // A signature with no cert entry also yields null, even though the signer AA11 is allowed.
        assertNull(s.createEntry(pkg(meta("sig", ByteEncoder.encode(sig))), "AA11", PKG, 3));
    }

    @Test
    public void findsInstalledPackages() {
        // The package is installed into the shadow package manager, and a service resolve entry
        // ties the SCAN action to it.
        PackageInfo info = pkg(meta("vendor", "ACME"));
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = PKG;
        ri.serviceInfo.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("org.example.SCAN"), ri);

        SignatureScanner s = scanner("org.example.SCAN", "", null);
        // resolved and signed, but the digest's name is hidden: no entry
        assertEquals(Collections.emptyList(), s.findVerifiedPackages());
        // Even when the scan returns no entries, it fills vendor from Build.MANUFACTURER when no
        // hook is given.
        assertEquals(Build.MANUFACTURER, s.vendor);

        // With a hook name and the SERVICE component type the scan still finds nothing, and vendor
        // is left empty instead of taking the device maker.
        SignatureScanner hooked = scanner("org.example.SCAN", "hook", ServiceVerifyKit.Builder.ComponentType.SERVICE);
        assertEquals(Collections.emptyList(), hooked.findVerifiedPackages());
        assertEquals("", hooked.vendor); // the hook's class name is hidden

        // An action that nothing resolves makes findVerifiedPackages return null, unlike the empty
        // list for a resolved but unmatched package.
        assertNull(scanner("org.example.NONE", "", null).findVerifiedPackages());
    }

    private static KeyPair keys() throws Exception {
        // 256-bit EC keys, to match the SHA256withECDSA signatures used by cert() and by the chain
        // test.
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        return g.generateKeyPair();
    }

    @SuppressWarnings("deprecation")
    private static X509Certificate cert(String subject, PublicKey key, PrivateKey signer, boolean ca) throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        // A serial taken from System.nanoTime keeps certificates made in one run apart. Every
        // certificate names the same issuer, so only the signatures tie the chain together.
        g.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        g.setSubjectDN(new X500Principal(subject));
        g.setIssuerDN(new X500Principal("CN=issuer"));
        // The validity runs from one minute before to one hour after creation, so checks made
        // during the test fall inside it.
        g.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
        g.setNotAfter(new Date(System.currentTimeMillis() + 3_600_000));
        g.setPublicKey(key);
        g.setSignatureAlgorithm("SHA256withECDSA");
        // CA certificates get critical basic constraints that mark them as a CA, and key usage
        // that allows certificate signing and digital signatures; the leaf gets neither.
        if (ca) {
            g.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            g.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.digitalSignature));
        }
        return g.generate(signer);
    }

    private static String b64(X509Certificate c) throws Exception {
        // Base64 of the DER encoding, which is the form the JSON chain carries.
        return Base64.getEncoder().encodeToString(c.getEncoded());
    }
}
