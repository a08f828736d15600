package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

/** What the SDK reads about an app: its push app id, its version, and the push system app's key. */
public final class AppUtils {
    /** Manifest meta-data that holds the app's push app id. */
    public static final String META_APP_ID = "com.vivo.push.app_id";
    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    public static String getAppId(Context context, String packageName) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            Object appId = metaData == null ? null : metaData.get(META_APP_ID);
            return appId == null ? null : String.valueOf(appId);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package's version code, reported with a notification click. */
    public static String getPackageExtra(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return String.valueOf(info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The public key of the push system app's signing certificate: it signs the messages it sends. */
    public static PublicKey getVerifyKey(Context context) {
        String pushPackage = PermissionUtils.getPushPackageName(context);
        if (TextUtils.isEmpty(pushPackage)) {
            return null;
        }
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(pushPackage, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray())).getPublicKey();
        } catch (Exception e) {
            Logger.error(TAG, "no key of " + pushPackage, e);
            return null;
        }
    }
}
