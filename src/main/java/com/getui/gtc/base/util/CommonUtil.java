/*
 * Helpers that read process state through GtcProvider's context, which must be set first; with no
 * context, isMainProcess returns false.
 */
package com.getui.gtc.base.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.getui.gtc.base.GtcProvider;

public final class CommonUtil {

    /** True when this process is the app's main process (its name is the package name). */
    public static boolean isMainProcess() {
        Context context = GtcProvider.context();
        if (context == null) {
            return false;
        }
        String name = null;
        // API 28 and later give the name through Application.getProcessName without asking a
        // system service; older releases search the running processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // If the list is null or this pid is not in it, name stays null and the result is
            // false.
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return context.getPackageName().equals(name);
    }
}
