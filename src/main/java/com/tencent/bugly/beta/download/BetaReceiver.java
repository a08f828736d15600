/*
 * Receives broadcasts and hands each intent to a runnable passed to W.c().a, where it branches on
 * the intent action. For CONNECTIVITY_CHANGE it saves the previous netStatus, stores a new value
 * from a.a(context), and passes both to every d in netListeners. For the notify manager's action
 * it reads an int extra: 1 acts on the notify manager's current task according to its status, and
 * 2 calls UiManager.show. addTask and onReceive share the static netStatus and netListeners.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import com.tencent.bugly.beta.global.a;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {
    
    /**
     * Written by both addTask and onReceive; onReceive passes its previous and new value to each
     * listener.
     */
    public static int netStatus = 0;

    /**
     * Class-level lock; this refreshes netStatus as a side effect before registering the task.
     */
    public static synchronized void addTask(DownloadTask task) {

        netStatus = a.a(e.b.v);

        NetNotifyDialog netNotifyDialog = new NetNotifyDialog();

        netNotifyDialog.task = task;

        // Keyed by download URL, so adding the same URL twice keeps only the newer d, and the
        // status-2 branch below can remove it by that key.
        BetaReceiver.netListeners.put(task.getDownloadUrl(), new d(2, task, Boolean.FALSE, netNotifyDialog));
    }
    /**
     * Concurrent map, so onReceive can iterate it while addTask or the stop branch changes it.
     */
    public static ConcurrentHashMap<String, d> netListeners = new ConcurrentHashMap<String, d>(3);
    public static String CONNECTIVITY_CHANGE = He72594ad._se_v1("").intern();
    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        // Every step below runs inside this runnable, not directly in onReceive.
        W.c().a(new Runnable() {

            @Override
            public void run() {

                try {

                    // A null action throws here and is caught by the handler at the end.
                    if (intent.getAction().equals(CONNECTIVITY_CHANGE)) {

                        // Saved before netStatus is overwritten so listeners receive both the old
                        // and new values.
                        int oldNet = netStatus;

                        netStatus = a.a(context);

                        for (d delegate : netListeners.values()) {

                            delegate.a(oldNet, netStatus);
                        }

                        return;
                    }

                    if (intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {

                        // Defaults to -1 when the extra is absent, which matches neither case and
                        // reaches the log call.
                        int status = intent.getIntExtra(He72594ad._se_v1("").intern(), -1);

                        switch (status) {

                            case 1: {
                                DownloadTask task = BetaNotifyManager.instance.task;

                                if (task == null) {

                                    return;
                                }

                                // Task status values other than 0 to 5 change nothing here but
                                // still reach the button update below.
                                switch (task.getStatus()) {

                                    case 0:
                                    case 3:
                                    case 4:
                                    case 5: {

                                        File file = task.getSaveFile();

                                        if (file != null && file.exists()) {

                                            String fileName = file.getName();

                                            // The file is hashed only when its name has this
                                            // suffix; otherwise the task is registered and
                                            // downloaded again.
                                            if (fileName.endsWith(He72594ad._se_v1("").intern())) {

                                                String md5 = ca.a(file, He72594ad._se_v1("").intern());

                                                // The expected MD5 is uppercased but ca's result is
                                                // not, so "ab12" matches only a result of exactly
                                                // "AB12"; an empty expected MD5 always forces a new
                                                // download.
                                                if (!TextUtils.isEmpty(task.getMD5()) && TextUtils.equals(task.getMD5().toUpperCase(), md5)) {

                                                    a.a(e.b.v, task.getSaveFile(), task.getMD5());

                                                    // Leaves the switch, skipping the re-download below.
                                                    break;
                                                }
                                            }
                                        }

                                        // Registered before download starts, so the listener
                                        // exists while the download runs.
                                        addTask(task);

                                        task.download();

                                        break;
                                    }
                                    case 1: {
                                        a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                        break;
                                    }
                                    case 2: {
                                        // The listener is removed before the task is stopped.
                                        netListeners.remove(task.getDownloadUrl());
                                        task.stop();

                                        break;
                                    }
                                }

                                // The button is updated only when that field is null and a dialog
                                // instance exists.
                                if (com.tencent.bugly.beta.upgrade.d.a.e != null || UpgradeDialog.instance == null) {
                                    return;
                                }

                                UpgradeDialog.instance.updateBtn(task);
                                return;
                            } // download
                            case 2: {
                                UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                                return;
                            }
                        } // switch notify button

                        // Reached for any status other than 1 or 2.
                        Log.v("", He72594ad._se_v1("").intern());
                        return;
                    }
                } catch (Exception e) {
                    // X.a decides whether the stack trace is printed.
                    if (!X.a(e)) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
