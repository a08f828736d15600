/*
 * Brings the app to the foreground on a background thread after a notification click. run first
 * searches the running tasks for one whose top activity belongs to this package and restarts that
 * activity. If none is found or the lookup throws, it falls back to the package's launch intent.
 * Either way the notification's params are copied onto the intent as extras.
 */
package com.vivo.push.action;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.util.Logger;

import java.util.List;
import java.util.Map;

final class LaunchAppTask implements Runnable {

    public final SkipActionHandler owner;

    public final Map params;

    public final Context context;

    public LaunchAppTask(SkipActionHandler skipActionHandler, Context context, Map map) {
        this.owner = skipActionHandler;
        this.context = context;
        this.params = map;
    }

    @Override
    public final void run() {
        String tag = He72594ad._se_v1("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(He72594ad._se_v1("").intern());
        try {
            // Asks for at most 100 tasks, and the first match in list order wins.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
                    ComponentName componentName = taskInfo.topActivity;
                    if (componentName.getPackageName().equals(packageName)) {
                        Logger.debug(tag, He72594ad._se_v1("").intern() + componentName.getClassName());
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        // NEW_TASK is required to start an activity from a non-activity context,
                        // and CLEAR_TOP drops any activities above the reused one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SkipActionHandler.addParams(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(tag, He72594ad._se_v1("").intern(), e);
        }
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntentForPackage != null) {
            // The fallback only needs NEW_TASK, since the launch intent starts the app's entry
            // activity.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SkipActionHandler.addParams(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        // Reached only when no running task matched and the package has no launch intent, so
        // nothing is opened.
        Logger.error(tag, He72594ad._se_v1("").intern());
    }
}
