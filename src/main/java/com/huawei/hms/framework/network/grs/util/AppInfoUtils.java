/*
 * Builds user-agent strings from the application package name, its version name, and the device's
 * OS release and model, with a fixed default value filling one slot. getUserAgent delegates to
 * buildUserAgent, which calls getAppVersion for the version.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class AppInfoUtils {

    public static String getDefaultValue() {
        return StringDecoder._se_v1("").intern();
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 16384);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package logs a warning and leaves the version as the empty string.
            Logger.w(StringDecoder._se_v1("").intern(), "", e);
        }
        return versionName;
    }

    public static String buildUserAgent(Context context, String userAgentPrefix, String userAgentSuffix) {
        if (null == context) {
            // Without a context, the pattern is only the prefix plus a fixed tail, and it is
            // filled with the default value alone.
            return String.format(Locale.ROOT, userAgentPrefix + StringDecoder._se_v1("").intern(),
                getDefaultValue());
        }
        String pkgName = context.getPackageName();
        String appName = getAppVersion(context);

        String osVer = Build.VERSION.RELEASE;
        String model = Build.MODEL;

        // The prefix is joined into the format pattern, so any % in it is read as a specifier. The
        // six arguments fill the pattern in order, and a null or empty suffix is replaced by a
        // fixed fallback.
        return String.format(Locale.ROOT,
            StringDecoder._se_v1("").intern() + userAgentPrefix + StringDecoder._se_v1("").intern(),
            pkgName, appName, osVer, model, getDefaultValue(),
            TextUtils.isEmpty(userAgentSuffix) ? StringDecoder._se_v1("").intern() : userAgentSuffix);
    }

    public static String getUserAgent(Context context, String userAgentPrefix, String userAgentSuffix) {
        return buildUserAgent(context, userAgentPrefix, userAgentSuffix);
    }
}
