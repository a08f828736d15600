/*
 * Reads package information through the PackageManager of a given Context. One method finds the
 * service that answers a fixed intent action and records its package and class name in the shared
 * CoreConfig fields. The other reads the application's label resource. Both catch every Throwable
 * and fall back to false or an empty string.
 */
package com.quaberel.sdk.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreConfig;

public final class AppInfoUtils {
    /**
     * Writes servicePackage and serviceName only when a service resolves, so the CoreConfig fields
     * keep their earlier values when this returns false.
     */
    public static boolean resolveCoreService(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            final Intent intent = new Intent(StringDecoder._se_v1("").intern());
            final ResolveInfo resolveInfo = packageManager.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
            if (resolveInfo != null) {
                final ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                CoreConfig.servicePackage = serviceInfo.packageName;
                CoreConfig.serviceName = serviceInfo.name;
                return true;
            }
        } catch (Throwable e) { /* ignore */ }
        return false;
    }

    /**
     * An app whose labelRes is 0 makes getString throw, which the catch turns into an empty
     * string.
     */
    public static String getAppLabel(final Context context) {
        try {
            final int labelResId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelResId);
        } catch (Throwable e) {
            return "";
        }
    }
}
