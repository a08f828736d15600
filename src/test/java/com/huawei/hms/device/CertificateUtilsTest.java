/*
 * Checks CertificateUtils against a two-certificate chain loaded from a PKCS12 resource before
 * each test. verifyChain needs the given root and a list ordered from the root, each certificate
 * signed by the one before it. isCaCertificate and allCaCertificates tell the CA from the leaf.
 * verifySignatureBytes checks data against a signature made with the leaf's private key.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** chain.p12 (password "secret", made with keytool): "ca" is a CA, "leaf" a certificate that it signed. */
@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {
    private X509Certificate ca;
    private X509Certificate leaf;
    private PrivateKey leafKey;

    @Before
    public void load() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("chain.p12")) {
            store.load(in, "secret".toCharArray());
        }
        // The chain stored with a key entry lists the leaf first and its issuer second.
        Certificate[] chain = store.getCertificateChain("leaf");
        leaf = (X509Certificate) chain[0];
        ca = (X509Certificate) chain[1];
        leafKey = (PrivateKey) store.getKey("leaf", "secret".toCharArray());
    }

    @Test
    public void chainMustBeSignedInOrderFromTheRoot() {
        assertTrue(CertificateUtils.verifyChain(ca, Arrays.asList(ca, leaf)));
        // Reversed order, a leaf given as root, and a null root each fail.
        assertFalse(CertificateUtils.verifyChain(ca, Arrays.asList(leaf, ca)));
        assertFalse(CertificateUtils.verifyChain(leaf, Arrays.asList(ca, leaf)));
        assertFalse(CertificateUtils.verifyChain(null, Arrays.asList(ca, leaf)));
    }

    @Test
    public void everyCertificateButTheLastMustBeACa() {
        assertTrue(CertificateUtils.isCaCertificate(ca));
        assertFalse(CertificateUtils.isCaCertificate(leaf));
        // The leaf sits first, and only the last certificate may be a non-CA, so this list fails.
        assertFalse(CertificateUtils.allCaCertificates(Arrays.asList(leaf, ca)));
    }

    @Test
    public void signatureIsCheckedWithTheCertificateKey() throws Exception {
        byte[] data = "payload".getBytes("UTF-8");
        // Signing with the leaf's own algorithm name makes a signature that the leaf's public key
        // can check.
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign(leafKey);
        signer.update(data);
        byte[] signature = signer.sign();
        assertTrue(CertificateUtils.verifySignatureBytes(leaf, data, signature));
        // The same signature over different bytes must fail.
        assertFalse(CertificateUtils.verifySignatureBytes(leaf, "other".getBytes("UTF-8"), signature));
    }
}
