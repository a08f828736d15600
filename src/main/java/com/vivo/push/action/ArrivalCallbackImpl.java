/*
 * Turns the outcome of the bitmap load started by ArrivalRunnable into statistics events. On
 * failure it sends event 2122 with the message time and, when one can be found, the app id. On
 * completion it sends event 6 only when the push client's version code is at least 1400 or exactly
 * 1340; for any other version it just logs the version code. Every context it uses is reached
 * through the owning NotificationTask via the task field.
 */
package com.vivo.push.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.PushClient;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotificationUtils;

import java.util.HashMap;

final class ArrivalCallbackImpl implements NotificationTask.NotificationCallback {
    /**
     * The run whose message time and owner supply every report; it is set once in the constructor.
     */
    public final ArrivalRunnable task;

    public ArrivalCallbackImpl(ArrivalRunnable arrivalRunnable) {
        this.task = arrivalRunnable;
    }

    @Override // com.vivo.push.action.NotificationTask.NotificationCallback
    public final void onFailed() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecryptor._se_v1("").intern(), String.valueOf(this.task.message.getTime()));
        String appId = AppUtils.getAppId(NotificationTask.getRetryContext(this.task.owner), NotificationTask.getRetryPackageContext(this.task.owner).getPackageName());
        // The app id entry is added only when AppUtils returns a non-empty id, so the map may hold
        // just the time entry.
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put(StringDecryptor._se_v1("").intern(), appId);
        }
        NotificationUtils.reportEvent(2122L, hashMap);
    }

    @Override // com.vivo.push.action.NotificationTask.NotificationCallback
    public final void onComplete() {
        long l = PushClient.getInstance().getVersionCode();
        // Example: version 1340 or 1500 sends the report, while 1399 or 1341 falls through to the
        // log line below.
        if (l >= 1400 || l == 1340) {
            HashMap<String, String> hashMap = new HashMap<>();
            String statusKey = StringDecryptor._se_v1("").intern();
            String statusValue = StringDecryptor._se_v1("").intern();
            hashMap.put(statusKey, statusValue);
            hashMap.put(StringDecryptor._se_v1("").intern(), String.valueOf(this.task.message.getTime()));
            String appId = AppUtils.getAppId(NotificationTask.getStatsContext(this.task.owner), NotificationTask.getStatsPackageContext(this.task.owner).getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(StringDecryptor._se_v1("").intern(), appId);
            }
            // The value read into statusValue is stored under the status key and under the two
            // keys here.
            hashMap.put(StringDecryptor._se_v1("").intern(), statusValue);
            hashMap.put(StringDecryptor._se_v1("").intern(), statusValue);
            NotificationUtils.reportEvent(6L, hashMap);
            return;
        }
        Logger.info(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + String.valueOf(l));
    }
}
