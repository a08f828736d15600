/*
 * Builds an app info string from the package name, the version name and the device brand, and
 * caches it in a static field once it has been built.
 */
package com.huawei.updatesdk.b.g;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

public final class AppInfoProvider {

    private static String appInfo;

    public static String getAppInfo() {
        // Only a successful result is cached. After a failure this field is still null, so the
        // next call tries again.
        if (appInfo != null) {
            return appInfo;
        }
        Context context = com.huawei.updatesdk.support.app.context.AppContext.getInstance().getContext();
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // The version name is joined directly with no separator, so package "com.example"
                // and version "2.1" give "com.example2.1".
                packageName = packageName + packageInfo.versionName;
            }
            String brand = Build.BRAND;
            // An empty or null brand is replaced by a fixed fallback, and a fixed separator goes
            // between the package part and the brand.
            if (TextUtils.isEmpty(brand)) {
                brand = He72594ad._se_v1("").intern();
            }
            brand = packageName + He72594ad._se_v1("").intern() + brand;
            appInfo = brand;
            return brand;
        } catch (Exception e) {
            String errMsg = He72594ad._se_v1("").intern() + e.toString();
            com.huawei.updatesdk.a.a.UpdateLog.error(He72594ad._se_v1("").intern(), errMsg);
            return null;
        }
    }
}
