/*
 * Looks up resource ids of the running app by name through Resources.getIdentifier, with a fixed
 * resource type for each public method, and reads a string resource by name. The Resources object
 * and the package name are cached in static fields on first use. Later calls reuse the first
 * context's values, whatever context they pass.
 */
package com.huawei.updatesdk.b.h;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.He72594ad;

public final class ResourceUtils {

    private static String a;
    private static Resources b;

    public static int a(Context context, String resourceName) {
        return a(context, resourceName, He72594ad._se_v1("").intern());
    }

    private static int a(Context context, String resourceName, String resourceType) {
        if (b == null) {
            b = context.getResources();
        }
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return b.getIdentifier(
                        resourceName,
                        resourceType, a(context));
    }

    private static String a(Context context) {
        if (a == null) {
            a = context.getPackageName();
        }
        return a;
    }

    public static int b(Context context, String resourceName) {
        return a(context, resourceName, He72594ad._se_v1("").intern());
    }

    public static int getStringId(Context context, String resourceName) {
        return a(context, resourceName, He72594ad._se_v1("").intern());
    }

    public static String getStringByName(Context context, String resourceName) {
        try {
            int resourceId = a(
                    context,
                    resourceName, He72594ad._se_v1("").intern());
            // An unknown name gives id 0, which makes getString throw NotFoundException. The catch
            // then logs the name and returns an empty string instead.
            return context.getResources().getString(resourceId);
        } catch (Resources.NotFoundException e) {
            String errorMessage = He72594ad._se_v1("").intern() + resourceName;
            com.huawei.updatesdk.a.a.a.a(He72594ad._se_v1("").intern(), errorMessage);
            return "";
        }
    }
}
