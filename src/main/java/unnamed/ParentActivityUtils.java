/*
 * Reads an activity's declared parent from the package manager's ActivityInfo and builds an
 * explicit Intent for it in the same package.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/** The parent activity that the manifest declares for an activity, as an Intent. */
public final class ParentActivityUtils {
    private ParentActivityUtils() {
    }

    public static Intent getParentActivityIntent(Activity activity) {
        try {
            return getParentActivityIntent(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is reported the same way as having no declared parent: as null.
            return null;
        }
    }

    public static Intent getParentActivityIntent(Context context, ComponentName component)
            throws PackageManager.NameNotFoundException {
        ActivityInfo info = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
        String parent = info.parentActivityName;
        // parentActivityName is null when the manifest declares no parent.
        if (parent == null) return null;
        // A name starting with a dot is relative to the package, so ".Main" in package com.example
        // becomes com.example.Main.
        if (parent.startsWith(".")) parent = component.getPackageName() + parent;
        return new Intent().setComponent(new ComponentName(component.getPackageName(), parent));
    }
}
