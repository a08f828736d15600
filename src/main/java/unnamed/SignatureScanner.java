/*
 * Finds installed packages that answer a configured intent and keeps those whose signing identity
 * passes checks. After configure fills the fields, findVerifiedPackages queries PackageManager by
 * component type, works out the vendor string, and hands each ResolveInfo to collectEntries, which
 * loads the package with signatures and meta-data and digests its first signature. createEntry
 * then accepts a package either through a signature and certificate carried in its meta-data
 * (verifyMetaData, then verifySignature) or through the allowedSigners map, and scores it into a
 * VerifiedPackage. The fields allowlisted, inAllowedList, metaDataMatches and priority are
 * per-package scratch state that createEntry resets and rewrites on every call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.hms.device.CertificateUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureScanner {
    public Context context;
    /**
     * certificateKey and signatureKey are meta-data keys; a package carrying either one takes the
     * meta-data verification path in createEntry instead of the allowedSigners path.
     */
    public String certificateKey;
    public String signatureKey;
    public String expectedSubject;
    public String expectedIssuer;
    /**
     * Maps a package name to the encoded signature digests accepted for it; consulted only for
     * packages whose meta-data has neither signatureKey nor certificateKey.
     */
    public Map<String, String[]> allowedSigners = new HashMap<>();
    /**
     * Base priority per package name, used by createEntry for packages accepted through
     * allowedSigners in place of the resolver priority.
     */
    public Map<String, Integer> packagePriorities = new HashMap<>();
    public String action;
    public int queryFlags;
    public List<String> allowedPackages = new ArrayList<>();
    /**
     * Rules checked by countMetaMatches; matchMode 1 requires every rule to match, matchMode 2
     * counts the matching ones.
     */
    public List<ServiceVerifyKit.b> metaDataRules = new ArrayList<>();
    public int matchMode = 0;
    public String vendorKey;
    public String vendorHookName;
    /**
     * Manufacturer string compared against each package's vendorKey meta-data;
     * findVerifiedPackages sets it before any entry is created.
     */
    public String vendor;
    public Intent queryIntent;
    public ServiceVerifyKit.Builder.ComponentType componentType;
    public int priority = 0;
    /**
     * Scratch results for the package currently in createEntry, reset to 0 on each call and copied
     * into the returned VerifiedPackage.
     */
    public int allowlisted = 0;
    public int inAllowedList = 0;
    public int metaDataMatches = 0;

    public SignatureScanner(Context context) {
        this.context = context;
    }

    // Invokes a static String(String) method of a reflectively loaded class.
    public static String resolveVendor(String methodName) {
        String tag = He72594ad._se_v1("").intern();
        String className = He72594ad._se_v1("").intern();
        Class<?> clazz;
        // Any failure, whether loading the class, finding the method or invoking it, is logged and
        // gives an empty string, which findVerifiedPackages then uses as the vendor.
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.instance.log(tag, He72594ad._se_v1("").intern());
            return "";
        } catch (Exception e) {
            Logger.instance.log(tag, He72594ad._se_v1("").intern());
            return "";
        }
        String methodFull = He72594ad._se_v1("").intern();
        try {
            Method method = clazz.getMethod(methodFull, String.class);
            // The null receiver works only for a static method; an instance method makes invoke
            // throw, which the catch below turns into an empty result.
            return (String) method.invoke(null, methodName);
        } catch (Exception e) {
            Logger.instance.log(tag, He72594ad._se_v1("").intern());
            return "";
        }
    }

    /**
     * Adds the integer stored under a priority meta-data key to basePriority, or adds 1000 when
     * the key is absent or reading it throws. Example: base 5 with no key gives 1005; base 5 with
     * the key holding 20 gives 25.
     */
    public final int readPriority(Bundle metaData, int basePriority) {
        int priority = basePriority;
        String priorityKey = He72594ad._se_v1("").intern();
        if (!metaData.containsKey(priorityKey)) {
            priority += 1000;
            return priority;
        } else {
            try {
                priority += metaData.getInt(priorityKey);
            } catch (Exception e) {
                String logMsg = He72594ad._se_v1("").intern() + metaData.getString(priorityKey)
                                + He72594ad._se_v1("").intern();
                Logger.instance.log(He72594ad._se_v1("").intern(), logMsg);
                priority += 1000;
                return priority;
            }
        }
        return priority;
    }

    /**
     * Mode 1 gives 1 only when every rule matches; the first miss sets 0 and stops the loop, and
     * an empty rule list gives 0. Mode 2 counts rules whose bundle value, in string form, equals
     * b(): three rules with two matching give 2. Any other mode logs once per rule and returns 0.
     */
    public final int countMetaMatches(Bundle metaData, int matchMode, List<ServiceVerifyKit.b> rules) {
        int matches = 0;

        for (ServiceVerifyKit.b rule : rules) {
            if (matchMode == 1) {
                if (metaData.containsKey(rule.a()) && metaData.get(rule.a()).toString().equals(rule.b())) {
                    matches = 1;
                } else {
                    matches = 0;
                    break;
                }
            } else if (matchMode == 2) {
                if (metaData.containsKey(rule.a()) && metaData.get(rule.a()).toString().equals(rule.b())) {
                    ++matches;
                }
            } else {
                Logger.instance.log(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            }
        }

        return matches;
    }

    /**
     * Three-way result: 1 when the meta-data vendor equals actualVendor ignoring case, -1 when it
     * differs, 0 when vendorKey is absent. String.valueOf lets non-string values compare by their
     * string form.
     */
    public final int matchVendor(Bundle metaData, String actualVendor) {
        if (metaData.containsKey(this.vendorKey)) {
            String metaVendor = String.valueOf(metaData.get(this.vendorKey));
            if (metaVendor.equalsIgnoreCase(actualVendor)) {
                return 1;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns 1 if any element equals packageName, else 0; the whole list is scanned, so
     * duplicates still give 1.
     */
    public final int containsPackage(String packageName, List<String> packageList) {
        int result = 0;

        for (String pkg : packageList) {
            if (pkg.equals(packageName)) {
                result = 1;
            }
        }

        return result;
    }

    /**
     * Returns null when the package has no meta-data or fails its signer check; otherwise the
     * priority in the entry is the chosen base priority plus the readPriority adjustment.
     */
    public final VerifiedPackage createEntry(PackageInfo packageInfo, String signature, String packageName,
                                             int priority) {
        Bundle metaData = packageInfo.applicationInfo.metaData;
        String tag = He72594ad._se_v1("").intern();
        // Clears the previous package's results so a field this package never sets is 0, not a
        // stale value.
        this.allowlisted = this.inAllowedList = this.metaDataMatches = 0;
        if (metaData != null) {
            int vendorResult = this.matchVendor(metaData, this.vendor);
            // Either key alone routes here, but verifyMetaData needs both, so a package with only
            // one key is rejected rather than falling back to allowedSigners.
            if (metaData.containsKey(this.signatureKey) || metaData.containsKey(this.certificateKey)) {
                if (!this.verifyMetaData(metaData, packageName, signature)) {
                    Logger.instance.log(tag, He72594ad._se_v1("").intern() + packageName);
                    return null;
                }

                // Meta-data-verified packages keep the resolver priority passed in from the
                // ResolveInfo.
                this.priority = priority;
            } else {
                if (!this.isAllowedSigner(packageName, signature)) {
                    Logger.instance.log(tag, He72594ad._se_v1("").intern() + packageName);
                    return null;
                }

                this.allowlisted = 1;
                // Allowlisted packages take their base priority from packagePriorities instead of
                // the resolver priority.
                this.priority = this.packagePriorities.get(packageName);
            }

            // With an empty allowedPackages list the allowed-list result stays 0 for every
            // package.
            if (!this.allowedPackages.isEmpty()) {
                this.inAllowedList = this.containsPackage(packageName, this.allowedPackages);
            }

            if (!this.metaDataRules.isEmpty()) {
                this.metaDataMatches = this.countMetaMatches(metaData, this.matchMode, this.metaDataRules);
            }

            // Reuses the priority parameter for the final value: the base stored in this.priority
            // plus the meta-data adjustment.
            priority = this.readPriority(metaData, this.priority);
            return new VerifiedPackage(packageName, priority, this.allowlisted, vendorResult, this.inAllowedList,
                this.metaDataMatches);
        } else {
            // A package without meta-data is rejected even if allowedSigners lists it.
            Logger.instance.log(tag, He72594ad._se_v1("").intern() + packageName + He72594ad._se_v1("").intern());
            return null;
        }
    }

    /**
     * ACTIVITY and BROADCAST results carry activityInfo; every other type, including a null
     * componentType, reads serviceInfo, matching the service queries made in queryResolveInfos.
     */
    public final String getPackageName(ResolveInfo info) {
        String packageName;
        if (this.componentType != ServiceVerifyKit.Builder.ComponentType.ACTIVITY
                && this.componentType != ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            packageName = info.serviceInfo.applicationInfo.packageName;
        } else {
            packageName = info.activityInfo.applicationInfo.packageName;
        }

        return packageName;
    }

    /**
     * Returns null when the query finds nothing, but an empty list when candidates exist and all
     * are rejected.
     */
    public List<VerifiedPackage> findVerifiedPackages() {
        PackageManager packageManager = this.context.getPackageManager();
        List<ResolveInfo> resolveInfoList = this.queryResolveInfos(packageManager);
        if (resolveInfoList.size() == 0) {
            return null;
        }

        // The vendor is worked out only once there are candidates: from the reflective hook when
        // vendorHookName is set, otherwise from Build.MANUFACTURER.
        this.vendor = TextUtils.isEmpty(this.vendorHookName) ? Build.MANUFACTURER: resolveVendor(this.vendorHookName);

        // GET_SIGNATURES and GET_META_DATA are added so collectEntries sees packageInfo.signatures
        // and applicationInfo.metaData filled in.
        return this.collectEntries(resolveInfoList, packageManager, this.queryFlags | PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
    }

    public final List<ResolveInfo> queryResolveInfos(PackageManager packageManager) {
        Intent intent;
        // With no componentType the intent is built from action; every other case ignores action
        // and uses queryIntent.
        if (this.componentType == null) {
            intent = new Intent(this.action);
            return packageManager.queryIntentServices(intent, this.queryFlags);
        } else if (this.componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
            intent = this.queryIntent;
            return packageManager.queryIntentActivities(intent, this.queryFlags);
        } else if (this.componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            intent = this.queryIntent;
            return packageManager.queryBroadcastReceivers(intent, this.queryFlags);
        } else {
            intent = this.queryIntent;
            return packageManager.queryIntentServices(intent, this.queryFlags);
        }
    }

    /**
     * Each candidate is skipped, with a log line, when its package is not found, has no
     * applicationInfo, has no signatures, has an empty first signature, or the digest algorithm is
     * unavailable. Entries are not deduplicated, so a package resolving several components can
     * appear more than once.
     */
    public final List<VerifiedPackage> collectEntries(List<ResolveInfo> resolveInfoList, PackageManager packageManager,
                                                      int rawQueryFlags) {
        String tag = He72594ad._se_v1("").intern();
        String logPrefix = He72594ad._se_v1("").intern();
        List<VerifiedPackage> verifiedPackages = new ArrayList<>();

        for (ResolveInfo info : resolveInfoList) {
            String packageName = this.getPackageName(info);

            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, rawQueryFlags);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.instance.log(tag, logPrefix + packageName + He72594ad._se_v1("").intern());
                continue;
            }

            if (packageInfo.applicationInfo == null) {
                Logger.instance.log(tag, logPrefix + packageName + He72594ad._se_v1("").intern());
            } else {
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    // Only the first signature is digested; any further signatures are never
                    // checked.
                    byte[] signatureBytes = signatures[0].toByteArray();
                    if (signatureBytes.length == 0) {
                        Logger.instance.log(tag, logPrefix + packageName + He72594ad._se_v1("").intern());
                    } else {
                        byte[] signatureHash;
                        try {
                            MessageDigest md = MessageDigest.getInstance(He72594ad._se_v1("").intern());
                            md.update(signatureBytes);
                            signatureHash = md.digest();
                        } catch (NoSuchAlgorithmException e) {
                            Logger.instance.log(tag, logPrefix + packageName + He72594ad._se_v1("").intern());
                            continue;
                        }

                        // This encoded digest is the value compared with allowedSigners entries
                        // and embedded in the message checked by verifyMetaData.
                        String signature = ByteEncoder.encode(signatureHash, true);
                        int priority = info.priority;
                        VerifiedPackage entry = this.createEntry(packageInfo, signature, packageName, priority);
                        if (entry != null) {
                            verifiedPackages.add(entry);
                        }
                    }
                } else {
                    Logger.instance.log(tag, logPrefix + packageName + He72594ad._se_v1("").intern());
                }
            }
        }

        return verifiedPackages;
    }

    /**
     * Assigns the given collections directly, so later changes by the caller are seen by the
     * scanner; must run before findVerifiedPackages, since fields not set here stay null or at
     * their defaults.
     */
    public void configure(String action, String expectedIssuer, String expectedSubject, String signatureKey,
                          String certificateKey, Map<String, String[]> allowedSigners, Map<String, Integer> packagePriorities,
                          int queryFlags, List<String> allowedPackages, List<ServiceVerifyKit.b> metaDataRules, int matchMode,
                          String vendorKey, String vendorHookName, Intent queryIntent,
                          ServiceVerifyKit.Builder.ComponentType componentType) {
        this.action = action;
        this.expectedIssuer = expectedIssuer;
        this.expectedSubject = expectedSubject;
        this.signatureKey = signatureKey;
        this.certificateKey = certificateKey;
        this.allowedSigners = allowedSigners;
        this.packagePriorities = packagePriorities;
        this.queryFlags = queryFlags;
        this.allowedPackages = allowedPackages;
        this.metaDataRules = metaDataRules;
        this.matchMode = matchMode;
        this.vendorKey = vendorKey;
        this.vendorHookName = vendorHookName;
        this.queryIntent = queryIntent;
        this.componentType = componentType;
    }

    /**
     * Needs both keys; the signed message is the package name, a separator string and the encoded
     * digest joined together. A missing key and a failed verification both log and return false.
     */
    public final boolean verifyMetaData(Bundle metaData, String packageName, String signature) {
        String tag = He72594ad._se_v1("").intern();
        if (metaData.containsKey(this.signatureKey) && metaData.containsKey(this.certificateKey)) {
            String message = packageName + He72594ad._se_v1("").intern() + signature;
            if (this.verifySignature(message, metaData.getString(this.signatureKey), metaData.getString(this.certificateKey))) {
                return true;
            }
        } else {
            Logger.instance.log(tag, He72594ad._se_v1("").intern() + packageName + He72594ad._se_v1("").intern());
            return false;
        }

        Logger.instance.log(tag, He72594ad._se_v1("").intern());
        return false;
    }

    /**
     * Exact, case-sensitive comparison against each listed digest; an unknown package or a null
     * array gives false.
     */
    public final boolean isAllowedSigner(String packageName, String signature) {
        if (this.allowedSigners.containsKey(packageName)) {
            String[] signatures = this.allowedSigners.get(packageName);
            if (signatures == null) {
                return false;
            }

            for (String allowedSignature : signatures) {
                if (signature.equals(allowedSignature)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks run in a fixed order and the first failure logs and returns false: both strings
     * non-empty, the certificate text parses to a non-empty chain, the chain verifies against the
     * default certificate loaded from context, the first certificate matches expectedIssuer and
     * expectedSubject, and finally the signature verifies over the message bytes.
     */
    public final boolean verifySignature(String message, String signatureHex, String certBase64) {
        String tag = He72594ad._se_v1("").intern();
        if (!TextUtils.isEmpty(signatureHex) && !TextUtils.isEmpty(certBase64)) {
            List<X509Certificate> chain = CertificateUtils.parseCertificateChain(certBase64);
            if (chain.size() == 0) {
                Logger.instance.log(tag, He72594ad._se_v1("").intern());
                return false;
            } else {
                if (!CertificateUtils.verifyChain(CertificateUtils.loadDefaultCertificate(this.context), chain)) {
                    Logger.instance.log(tag, He72594ad._se_v1("").intern());
                    return false;
                } else {
                    // The first certificate in the chain is taken as the signer; it is the one
                    // checked against issuer and subject and used to verify the signature.
                    X509Certificate signingCert = chain.get(0);
                    if (!CertificateUtils.matchesSubjectField(signingCert, this.expectedIssuer)) {
                        Logger.instance.log(tag, He72594ad._se_v1("").intern());
                        return false;
                    } else if (!CertificateUtils.matchesDefaultSubject(signingCert, this.expectedSubject)) {
                        Logger.instance.log(tag, He72594ad._se_v1("").intern());
                        return false;
                    } else {
                        byte[] messageBytes = null;

                        try {
                            messageBytes = message.getBytes(He72594ad._se_v1("").intern());
                        } catch (UnsupportedEncodingException e) {
                            Logger.instance.logError(tag, He72594ad._se_v1("").intern(), e);
                        }

                        // Turns the meta-data signature string into the raw bytes passed to
                        // verifySignatureBytes.
                        byte[] signature = ByteCodec.decode(signatureHex);
                        if (CertificateUtils.verifySignatureBytes(signingCert, messageBytes, signature)) {
                            return true;
                        } else {
                            Logger.instance.log(tag, He72594ad._se_v1("").intern());
                            return false;
                        }
                    }
                }
            }
        } else {
            Logger.instance.log(tag, He72594ad._se_v1("").intern());
            return false;
        }
    }
}
