/*
 * Handles pushed notification messages delivered as intents. accepts checks the receive permission
 * for the intent's package, then the action and the message schema. parseMessage builds a
 * MessageV3 from a serialized MPushMessage extra plus the package name and device id read from the
 * intent. The message is shown through a NotificationListener and reported as received or clicked
 * via LogSender. handleReceived and handleClicked cast their argument to MessageV3, so they must
 * be given the object parseMessage returns.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.LogSender;

public class NotificationMessageHandler extends BaseMessageV3Handler {
    public NotificationMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void showNotification(MessageV3 messageV3, NotificationListener notificationListener) {
        // Without a listener nothing is shown and onNotificationArrived is not fired either; the
        // callback is told only after show has run.
        if (notificationListener != null) {
            notificationListener.show(messageV3);
            getHandlerCallback().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
    }

    @Override
    public boolean accepts(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("")
                .intern(),
                He72594ad._se_v1("")
                .intern());
        // Rejection by canReceiveMessage, queried with flag 0 and the intent's package name, ends
        // the check before the action or schema is looked at.
        if (!canReceiveMessage(0, getUploadDataPackageName(intent))) return false;
        String action = intent.getAction();
        // Both the action and the schema must equal their constants; a matching action with any
        // other schema, including a missing one, falls through to false.
        if (He72594ad._se_v1("")
                .intern().equals(action)) {
            String schema = getMessageSchema(intent);
            if (He72594ad._se_v1("")
                    .intern().equals(schema)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleReceived(Object message) {
        // The cast throws ClassCastException if anything other than a MessageV3 is passed.
        MessageV3 messageV3 = (MessageV3) message;
        reportReceived(messageV3);
    }

    @Override
    public Object extractMessage(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public void handleClicked(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        reportClicked(messageV3);
    }

    /**
     * 上报已收到服务端推送消息
     */
    @Override
    public void reportReceived(MessageV3 messageV3) {
        // reportClicked below sends the identical set of fields, so a change to one report's
        // arguments usually needs the same change in the other.
        LogSender.reportNotificationReceived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(),
                messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public void reportClicked(MessageV3 messageV3) {
        LogSender.reportNotificationClicked(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(),
                messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        // The cast assumes the extra holds an MPushMessage; when the extra is absent
        // getSerializableExtra returns null and m.getTaskId() then throws NullPointerException.
        MPushMessage m = (MPushMessage)intent.getSerializableExtra(He72594ad._se_v1("")
                .intern());
        // The task id comes from the MPushMessage, while the package name and device id come from
        // the intent's extras.
        return MessageV3.parse(getUploadDataPackageName(intent), getDeviceId(intent), m.getTaskId(), m);
    }
}
