/*
 * Reads the first signing certificate of an installed package, hashes it with SHA-256, and joins
 * the package name and the ByteEncoder form of that hash with "&".
 */
package com.huawei.updatesdk.install.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.ByteEncoder;

/** Turns a trusted store package name into "package&SHA-256 of its signing certificate", if it is installed. */
public final class SignatureUtils {
    public static String getSignature(Context context, String packageName) {
        try {
            // GET_SIGNATURES returns the package's signing certificates. Only the first is hashed,
            // so a package with several signers is identified by that one alone.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return packageName + "&" + ByteEncoder.encode(digest, true);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
