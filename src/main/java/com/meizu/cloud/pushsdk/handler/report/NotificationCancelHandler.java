/*
 * Matches intents that ask for a notification to be cancelled, turns them into a CancelEvent,
 * removes the notification, and reports the cancel through LogSender. parseIntent delegates to
 * parseCancel, and handleMessage and reportObject cast the Object back to CancelEvent, so they
 * rely on receiving what parseIntent returned. The match depends on both the intent action and the
 * first counter of a JSON payload carried in an extra.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushSdkManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.data.CancelEvent;
import com.meizu.cloud.pushsdk.handler.data.MessagePayload;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.LogSender;

public class NotificationCancelHandler extends BaseMessageHandler {
    public NotificationCancelHandler(Context context, HandlerCallback mHandlerCallback) {
        super(context, mHandlerCallback);
    }

    @Override
    public int getHandlerType() {
        return 262144;
    }



    @Override
    public void reportObject(Object object) {
        reportCancel((CancelEvent) object);
    }

    @Override
    public void handleMessage(Object object, NotificationListener listener) {
        cancelNotification((CancelEvent) object, listener);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseCancel(intent);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern());
        // The payload is parsed before the action is checked, so this runs for every intent
        // offered to matchesIntent.
        String origin = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        // Stays 0 when the extra is empty or missing or the payload has no counters; for example,
        // a payload whose first counter is 3 gives the string "3" for the comparison below.
        int status = 0;
        if (!TextUtils.isEmpty(origin)) {
            MessagePayload extra = MessagePayload.fromJson(origin);
            if (extra.getCounters() != null) {
                status = extra.getCounters().getFirst();
            }
        }
        String action = intent.getAction();
        if (!StringDecryptor._se_v1("").intern().equals(action)) {
            return false;
        }
        String msgType = String.valueOf(status);
        if (!StringDecryptor._se_v1("").intern().equals(msgType)) {
            return false;
        }
        return true;
    }

    public CancelEvent parseCancel(Intent intent) {
        String remoteMessageId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String flymePackage = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String pushManagerAppId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String notifyId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        // The app id comes from the base class helper rather than from a named extra like the
        // other fields.
        String appId = getAppId(intent);
        // The argument order differs from the order in which the extras are read; notifyId comes
        // first.
        return new CancelEvent(notifyId, appId, remoteMessageId, pushManagerAppId, flymePackage);
    }


    public void cancelNotification(CancelEvent cancelEvent, NotificationListener notificationListener) {
        NotificationManager notificationManager =
                (NotificationManager) getContext().getSystemService(StringDecryptor._se_v1("").intern());
        // If the system service is unavailable, nothing is cancelled and the controller is not
        // told either.
        if (notificationManager != null) {
            String log = StringDecryptor._se_v1("").intern() + cancelEvent.getNotifyId();
            DebugLogger.e(StringDecryptor._se_v1("").intern(), log);
            notificationManager.cancel(cancelEvent.getNotifyId());
            NotificationController controller = PushSdkManager.getInstance(getContext()).getNotificationController();
            // The same id is also passed to the SDK's NotificationController when one exists; a
            // null controller is skipped.
            if (controller != null) controller.cancelNotification(cancelEvent.getNotifyId());
        }
    }

    public void reportCancel(CancelEvent cancelEvent) {
        // Device, task, sequence id and push time come from the payload's report info, while the
        // package name comes from the event itself.
        LogSender.reportCancel(getContext(),
                cancelEvent.getPackageName(),
                cancelEvent.getPayload().getReportInfo().getDeviceId(),
                cancelEvent.getPayload().getReportInfo().getTaskId(),
                cancelEvent.getPayload().getReportInfo().getSeqId(),
                cancelEvent.getPayload().getReportInfo().getPushTimestamp());
    }
}
