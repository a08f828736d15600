package com.vivo.push.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.push.model.PushInfo;

/**
 * The push system app and the app's rights. The push system app's package is hidden in the SDK, so it
 * is taken from the setting PUSH_PACKAGE_PROPERTY (a run points it at a stand-in).
 */
public final class PermissionUtils {
    public static final String PUSH_PACKAGE_PROPERTY = "com.vivo.push.package";

    private PermissionUtils() {
    }

    public static String getPushPackageName(Context context) {
        return System.getProperty(PUSH_PACKAGE_PROPERTY);
    }

    /** The push system app, or null if it is not installed; disabled when the app is switched off. */
    public static PushInfo getPushInfo(Context context) {
        String pushPackage = getPushPackageName(context);
        if (TextUtils.isEmpty(pushPackage)) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pushPackage, 0);
            return new PushInfo(pushPackage, !info.enabled);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** -1 if the package is not installed, 1 for a system app, 0 for any other app. */
    public static int resolveType(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        return SystemAppUtils.isSystemApp(context, packageName) ? 1 : 0;
    }

    /** Whether the package may post notifications (a runtime permission from Android 13). */
    public static boolean hasPermission(Context context, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return context.getPackageManager().checkPermission(Manifest.permission.POST_NOTIFICATIONS, packageName)
                == PackageManager.PERMISSION_GRANTED;
    }
}
