/*
 * Hands a downloaded APK to the installer screen and reports install progress as status events.
 * reportStatus packs a state and an error code into an intent bundle and dispatches it through the
 * event dispatcher. startInstall first reports state 3 with code 1, then checks the file and
 * launches PackageInstallerActivity with the file path and URL. It reports state 4 with a negative
 * code when the file is unusable or no activity can be started.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.core.intent.IntentWrapper;
import com.huawei.updatesdk.a.a.UpdateLog;
import com.huawei.updatesdk.b.f.EventDispatcher;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class InstallLauncher {

    /**
     * Each call builds a fresh intent and bundle, with the state and error code under two separate
     * keys.
     */
    public static void reportStatus(int state, int errorCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(He72594ad._se_v1("").intern(), state);
        bundle.putInt(He72594ad._se_v1("").intern(), errorCode);
        intent.putExtras(bundle);
        IntentWrapper downloadState = IntentWrapper.wrap(intent);
        EventDispatcher.getInstance().dispatchInstallStatus(downloadState);
    }

    public static void startInstall(Context context, String file, String url) {
        reportStatus(3, 1);
        File apkFile = new File(file);
        String tag = He72594ad._se_v1("").intern();
        // A missing path, a directory or a zero-length file all end here with code -10003, and no
        // activity is started.
        if (!apkFile.exists() || !apkFile.isFile() || apkFile.length() <= 0) {
            UpdateLog.info(tag, He72594ad._se_v1("").intern() + file);
            reportStatus(4, -10003);
            return;
        }
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(He72594ad._se_v1("").intern(), file);
        intent.putExtra(He72594ad._se_v1("").intern(), url);
        if (!(context instanceof Activity)) {
            // Started outside an activity, so the installer needs its own task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // If no activity handles the intent, state 4 with -10002 is reported; the state 3 report
        // sent earlier stays as it was.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportStatus(4, -10002);
            UpdateLog.error(tag, He72594ad._se_v1("").intern(), e);
        }
    }
}
