/*
 * Provides X.509 helpers: decoding Base64 certificates and JSON arrays of them, verifying a chain
 * from a given starting key, checking CA flags, matching subject fields and verifying signatures
 * over string data. parseCertificateChain goes from JSON to strings through parseJsonCertificates
 * and then to certificates through decodeCertificate and parseCertificate, and verifyChain walks
 * the resulting list. loadCertificateFromAssets reads a keystore from the app assets and returns a
 * currently valid certificate by alias. Most failures are logged through HMSLog and returned as
 * null, false or an empty list rather than thrown.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {
    /**
     * Searches an upper-cased copy of subject for key followed by a fixed marker, so key must
     * already be upper case to be found. It returns null when the key is absent. The value starts
     * one character past the key and runs to the next occurrence of a second marker, searched in
     * the original subject from startIndex, or to the end of the string.
     */
    public static String extractSubjectValue(String subject, String key) {
        String upperSubject = subject.toUpperCase(Locale.getDefault());
        String firstKey = key + He72594ad._se_v1("").intern();
        int startIndex = upperSubject.indexOf(firstKey);

        if (startIndex == -1) {
            return null;
        } else {
            int endIndex = subject.indexOf(He72594ad._se_v1("").intern(), startIndex);
            // For example, if a two-letter key is found at index 10, the value begins at index 13.
            return endIndex != -1 ? subject.substring(startIndex + key.length() + 1, endIndex) : subject.substring(startIndex + key.length() + 1);
        }
    }

    /**
     * Returns false for a null certificate or an empty key or value. Otherwise it compares value
     * case-sensitively with the field taken from the subject DN, and a field that is not found
     * gives false.
     */
    public static boolean matchesSubjectKey(X509Certificate certificate, String subjectKey, String value) {
        return null != certificate && !TextUtils.isEmpty(subjectKey) && !TextUtils.isEmpty(value) ? value.equals(extractSubjectValue(certificate.getSubjectDN().getName(), subjectKey)) : false;
    }

    /**
     * Uses the certificate's own signature algorithm name and its public key to check
     * signatureData over originalData. Any failure in setup or verification is logged and reported
     * as false.
     */
    public static boolean verifySignatureBytes(X509Certificate certificate, byte[] originalData, byte[] signatureData) {
        try {
            Signature signature = Signature.getInstance(certificate.getSigAlgName());
            signature.initVerify(certificate.getPublicKey());
            signature.update(originalData);
            return signature.verify(signatureData);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            String errorMessage = He72594ad._se_v1("").intern() + e.getMessage();
            HMSLog.e(He72594ad._se_v1("").intern(), errorMessage);
            return false;
        }
    }

    /**
     * Returns every array entry as a string. An array with zero or one entries, or malformed JSON,
     * gives an empty list, so any non-empty result has at least two entries.
     */
    public static List<String> parseJsonCertificates(String certChainJson) {
        try {
            JSONArray jsonArray = new JSONArray(certChainJson);
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            } else {
                List<String> certificates = new ArrayList<>(jsonArray.length());

                for (int i = 0; i < jsonArray.length(); ++i) {
                    certificates.add(jsonArray.getString(i));
                }

                return certificates;
            }
        } catch (JSONException e) {
            String errorMessage = He72594ad._se_v1("").intern() + e.getMessage();
            HMSLog.e(He72594ad._se_v1("").intern(), errorMessage);
            return Collections.emptyList();
        }
    }

    /**
     * Produces one output per input in the same order. An entry that fails to decode appears as
     * null, and verifyChain rejects a chain containing one.
     */
    public static List<X509Certificate> decodeCertificateList(List<String> certificateStrings) {
        List<X509Certificate> certificates = new ArrayList<>(certificateStrings.size());
        Iterator<String> iterator = certificateStrings.iterator();

        while (iterator.hasNext()) {
            String certStr = iterator.next();
            certificates.add(decodeCertificate(certStr));
        }

        return certificates;
    }

    /**
     * Yields an empty list when the JSON holds fewer than two entries, so passing that result to
     * verifyChain returns false.
     */
    public static List<X509Certificate> parseCertificateChain(String certChainJson) {
        List<String> certificateStrings = parseJsonCertificates(certChainJson);
        return decodeCertificateList(certificateStrings);
    }

    /**
     * getBasicConstraints returns -1 for a certificate that is not a CA, and otherwise returns its
     * path length limit.
     */
    public static boolean isCaCertificate(X509Certificate certificate) {
        if (certificate == null) {
            return false;
        } else if (certificate.getBasicConstraints() == -1) {
            return false;
        } else {
            boolean[] keyUsage = certificate.getKeyUsage();
            // index 5 is the keyCertSign bit
            return keyUsage != null && 5 < keyUsage.length ? keyUsage[5] : false;
        }
    }

    /**
     * The loop stops before the last element, so the final entry, the end of the chain as
     * verifyChain walks it, is never checked. A list of size 0 or 1 returns true.
     */
    public static boolean allCaCertificates(List<X509Certificate> certificates) {
        for (int i = 0; i < certificates.size() - 1; ++i) {
            X509Certificate cert = certificates.get(i);
            if (!isCaCertificate(cert)) {
                return false;
            }
        }

        return true;
    }

    /**
     * certificate supplies the starting key: entry 0 must be signed by it, entry 1 by entry 0, and
     * so on. With three entries, the certificate's key verifies entry 0, entry 0's key verifies
     * entry 1, and entry 1's key verifies entry 2. A null or empty chain, or a null certificate,
     * gives false.
     */
    public static boolean verifyChain(X509Certificate certificate, List<X509Certificate> certChain) {
        if (certChain != null && certChain.size() != 0) {
            String tag = He72594ad._se_v1("").intern();
            if (certificate == null) {
                HMSLog.e(tag, He72594ad._se_v1("").intern());
                return false;
            } else {
                PublicKey publicKey = certificate.getPublicKey();
                Iterator<X509Certificate> iterator = certChain.iterator();

                // each certificate must be valid and signed by the key of the one before it
                while (iterator.hasNext()) {
                    X509Certificate cert = iterator.next();
                    // A null entry skips the try block and reaches the same return false as a
                    // failed check.
                    if (cert != null) {
                        try {
                            cert.checkValidity();
                            cert.verify(publicKey);
                            publicKey = cert.getPublicKey();
                            // Skips the return false below so the walk moves on to the next entry
                            // with the updated key.
                            continue;
                        } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                            String errorMessage = He72594ad._se_v1("").intern() + e.getMessage();
                            HMSLog.e(tag, errorMessage);
                        }
                    }

                    return false;
                }

                // After every signature and validity period passes, every entry except the last
                // must also be a CA certificate.
                return allCaCertificates(certChain);
            }
        } else {
            return false;
        }
    }

    /**
     * Encodes the text with a fixed charset name and decodes the signature from Base64. An unknown
     * charset or bad Base64 is logged and gives false.
     */
    public static boolean verifySignature(X509Certificate certificate, String originalData, String signatureBase64) {
        try {
            return verifySignatureBytes(certificate, originalData.getBytes(He72594ad._se_v1("").intern()), Base64.decode(signatureBase64));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            String errorMessage = He72594ad._se_v1("").intern() + e.getMessage();
            HMSLog.e(He72594ad._se_v1("").intern(), errorMessage);
            return false;
        }
    }

    public static boolean matchesSubjectField(X509Certificate certificate, String value) {
        // Wraps matchesSubjectKey with a fixed subject key.
        return matchesSubjectKey(certificate, He72594ad._se_v1("").intern(), value);
    }

    /**
     * Uses a certificate factory of a fixed type. Bytes that cannot be parsed are logged and give
     * null.
     */
    public static X509Certificate parseCertificate(byte[] buffer) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance(He72594ad._se_v1("").intern());
            return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(buffer));
        } catch (CertificateException e) {
            String errorMessage = He72594ad._se_v1("").intern() + e.getMessage();
            HMSLog.e(He72594ad._se_v1("").intern(), errorMessage);
            return null;
        }
    }

    /**
     * A null or empty string gives null without logging, while bad Base64 is logged and also gives
     * null.
     */
    public static X509Certificate decodeCertificate(String encodedCert) {
        if (TextUtils.isEmpty(encodedCert)) {
            return null;
        } else {
            try {
                byte[] decoded = Base64.decode(encodedCert);
                return parseCertificate(decoded);
            } catch (IllegalArgumentException e) {
                String errorMessage = He72594ad._se_v1("").intern() + e.getMessage();
                HMSLog.e(He72594ad._se_v1("").intern(), errorMessage);
                return null;
            }
        }
    }

    public static boolean matchesDefaultSubject(X509Certificate certificate, String subjectValue) {
        // Wraps matchesSubjectKey with a different fixed subject key.
        return matchesSubjectKey(certificate, He72594ad._se_v1("").intern(), subjectValue);
    }

    /**
     * Loads a keystore of a fixed type from a fixed asset file and looks up subjectName as an
     * alias. A null context or empty name is logged and gives null. A missing alias is logged and
     * gives null, and an entry that is not an X.509 certificate gives null without logging.
     */
    public static X509Certificate loadCertificateFromAssets(Context context, String subjectName) {
        String methodName = He72594ad._se_v1("").intern();
        if (context != null && !TextUtils.isEmpty(subjectName)) {
            KeyStore keyStore;
            InputStream is = null;

            X509Certificate cert;
            try {
                keyStore = KeyStore.getInstance(He72594ad._se_v1("").intern());
                is = context.getAssets().open(He72594ad._se_v1("").intern());
                char[] password = "".toCharArray();
                keyStore.load(is, password);
                if (keyStore.containsAlias(subjectName)) {
                    Certificate x509Cert = keyStore.getCertificate(subjectName);
                    if (!(x509Cert instanceof X509Certificate)) {
                        return null;
                    }

                    cert = (X509Certificate) x509Cert;
                    // An expired or not-yet-valid certificate throws a CertificateException
                    // subclass here, so it is caught below and the method returns null.
                    cert.checkValidity();
                    return cert;
                }

                String errorMessage = He72594ad._se_v1("").intern() + subjectName;
                HMSLog.e(methodName, errorMessage);
                return null;
            } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
                String errorMessage = He72594ad._se_v1("").intern() + e.getMessage();
                HMSLog.e(methodName, errorMessage);
                return null;
            } finally {
                // Runs on every path, including the early returns, so the asset stream is always
                // closed.
                IOUtils.closeQuietly(is);
            }
        } else {
            HMSLog.e(methodName, He72594ad._se_v1("").intern());
            return null;
        }
    }

    public static X509Certificate loadDefaultCertificate(Context context) {
        // Loads the certificate stored under a fixed alias.
        return loadCertificateFromAssets(context, He72594ad._se_v1("").intern());
    }
}
