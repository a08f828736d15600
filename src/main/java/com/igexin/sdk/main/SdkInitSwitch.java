/*
 * Reads the app's manifest meta-data on each call and reports true only when the boolean stored
 * under this class's full name is true.
 */
package com.igexin.sdk.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Whether the host app turned the SDK's start on in its manifest meta-data. */
public class SdkInitSwitch {

    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(SdkInitSwitch.class.getName(), false);
        } catch (Exception e) {
            // A failed package lookup or any other exception counts as switched off.
            return false;
        }
    }
}
