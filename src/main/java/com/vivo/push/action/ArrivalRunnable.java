/*
 * Runs on the main thread for one arrived notification and decides whether the app handles it,
 * whether it stops here, or whether its images are loaded. First the owner's callback receives the
 * converted item, and a true return ends the run with event 2120. Next, a positive result from
 * checkNotifyState is reported as the event code and also ends the run. Otherwise a BitmapLoadTask
 * is built with ArrivalCallbackImpl as its callback and run with the icon URL and one picture URL.
 * That picture URL is dropped on mobile data unless the item allows big pictures there.
 */
package com.vivo.push.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.message.InsideNotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.BitmapLoadTask;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NetworkUtils;
import com.vivo.push.util.NotificationConverter;
import com.vivo.push.util.NotificationUtils;

import java.util.HashMap;
import java.util.List;

final class ArrivalRunnable implements Runnable {
    /**
     * Item, command and owner are fixed at construction, and ArrivalCallbackImpl later reads
     * message and owner from here.
     */
    public final InsideNotificationItem item;
    public final InsideNotificationCommand message;
    public final NotificationTask owner;

    public ArrivalRunnable(NotificationTask notificationTask, InsideNotificationItem insideNotificationItem, InsideNotificationCommand insideNotificationCommand) {
        this.owner = notificationTask;
        this.item = insideNotificationItem;
        this.message = insideNotificationCommand;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String appIdKey = StringDecryptor._se_v1("").intern();
        String timeKey = StringDecryptor._se_v1("").intern();
        String logPrefix = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        // A true return means the app took the message itself, so no bitmap load follows.
        if (this.owner.callback.onNotificationMessageArrived(NotificationTask.getListenerContext(this.owner), NotificationConverter.convert(this.item))) {
            Logger.info(tag, logPrefix + NotificationTask.getArrivedContext(this.owner).getPackageName() + StringDecryptor._se_v1("").intern());
            Logger.infoToClient(NotificationTask.getLogContext(this.owner), StringDecryptor._se_v1("").intern());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timeKey, String.valueOf(this.message.getTime()));
            String appId = AppUtils.getAppId(NotificationTask.getBitmapContext(this.owner), NotificationTask.getTaskContext(this.owner).getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            NotificationUtils.reportEvent(2120L, hashMap);
            return;
        }
        // Only positive values stop the run here; zero or negative values go on to the image load.
        int checkNotifyState = this.owner.checkNotifyState();
        if (checkNotifyState > 0) {
            Logger.info(tag, logPrefix + NotificationTask.getPackageContext(this.owner).getPackageName() + StringDecryptor._se_v1("").intern() + checkNotifyState);
            Context context = NotificationTask.getIconContext(this.owner);
            Logger.infoToClient(context, StringDecryptor._se_v1("").intern() + checkNotifyState);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(timeKey, String.valueOf(this.message.getTime()));
            String appId2 = AppUtils.getAppId(NotificationTask.getPicContext(this.owner), NotificationTask.getCoverContext(this.owner).getPackageName());
            if (!TextUtils.isEmpty(appId2)) {
                hashMap2.put(appIdKey, appId2);
            }
            // The notify state itself is sent as the event code, widened to long.
            NotificationUtils.reportEvent(checkNotifyState, hashMap2);
            return;
        }
        // Network permission is read from the callback once, when the task is built, but the task
        // only runs at the end after the picture URL is settled.
        AsyncTask<String, Void, List<Bitmap>> bitmapLoadTask = new BitmapLoadTask(NotificationTask.getExecuteContext(this.owner), this.item, this.message.getTime(), this.owner.callback.isAllowNet(NotificationTask.getNetContext(this.owner)), new ArrivalCallbackImpl(this));
        boolean isShowBigPicOnMobileNet = this.item.isShowBigPicOnMobileNet();
        String purePicUrl = this.item.getPurePicUrl();
        // The pure picture URL wins, and the cover URL is used only when the pure one is empty.
        if (TextUtils.isEmpty(purePicUrl)) {
            purePicUrl = this.item.getCoverUrl();
        }
        if (!TextUtils.isEmpty(purePicUrl)) {
            Logger.verbose(tag, StringDecryptor._se_v1("").intern() + String.valueOf(isShowBigPicOnMobileNet));
            if (isShowBigPicOnMobileNet) {
                Logger.errorToClient(NotificationTask.getDoneContext(this.owner), StringDecryptor._se_v1("").intern());
            } else {
                Logger.errorToClient(NotificationTask.getFailContext(this.owner), StringDecryptor._se_v1("").intern());
                NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(NotificationTask.getNetworkContext(this.owner));
                int i = 0;
                // A missing network, or one that is not connected, leaves i at 0, so the picture
                // is kept.
                if (!(networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED)) {
                    int type = networkInfo.getType();
                    // 2 = wifi, 1 = mobile, 3 = other
                    i = type != ConnectivityManager.TYPE_WIFI ? type == ConnectivityManager.TYPE_MOBILE ? 1 : 3 : 2;
                }
                // Only on mobile data (1) are both picture URLs cleared from the item and null
                // passed, so just the icon loads; wifi (2), other (3) and none (0) keep the
                // picture.
                if (i == 1) {
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                    purePicUrl = null;
                }
            }
        }
        // The second argument may be null or empty when no picture applies, leaving only the icon
        // URL to load.
        bitmapLoadTask.execute(this.item.getIconUrl(), purePicUrl);
    }
}
