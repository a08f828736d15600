/*
 * Each getString call asks the package manager again; nothing is cached between calls.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The calling app's own settings: string values of its manifest meta-data. */
public final class AppMetaData {
    private final Context context;

    private AppMetaData(Context context) {
        this.context = context;
    }

    public static AppMetaData from(Context context) {
        return new AppMetaData(context);
    }

    public final String getString(String key) {
        try {
            ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Meta-data that is not a string is turned to text, so an integer value 5 comes back
            // as "5". A missing key, or no meta-data at all, gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failing gives the same null as a missing key.
            return null;
        }
    }
}
