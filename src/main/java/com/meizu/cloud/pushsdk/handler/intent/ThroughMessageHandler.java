/*
 * Handles pass-through messages that are not notification payloads. accepts admits intents of one
 * action whose schema matches or, with no schema, whose message extra is non-empty and not a
 * notification payload, and also any intent of a second action. parseMessage copies the message
 * text and tracking fields into a new MessageV3. For the second action it instead hands the raw
 * intent to the callback and returns null. handleReceived reports receipt through LogSender, and
 * handleResult delivers the text to the callback.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.data.ReportData;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.LogSender;

public class ThroughMessageHandler extends BaseMessageHandler {
    public ThroughMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void notifyThroughMessage(MessageV3 messageV3, NotificationListener notificationListener) {
        // A null message, a missing callback or empty text all skip delivery, so the null that
        // parseMessage returns for the second action is ignored here.
        if (getHandlerCallback() != null && messageV3 != null && !TextUtils.isEmpty(messageV3.getThroughMessage())) {
            // Both onMessage overloads are called for each delivery, in this order. The second
            // also receives a JSON string built from task id, seq id, push time and device id.
            getHandlerCallback().onMessage(getContext(), messageV3.getThroughMessage());
            getHandlerCallback().onMessage(getContext(), messageV3.getThroughMessage(),
                    ReportData.newBuilder().setTaskId(messageV3.getTaskId())
                            .setSeqId(messageV3.getSeqId())
                            .setPushTimestamp(messageV3.getPushTimestamp())
                            .setDeviceId(messageV3.getDeviceId())
                            .build().toJson());
        }
    }

    @Override
    public void handleResult(Object message, NotificationListener notificationListener) {
        notifyThroughMessage((MessageV3)message, notificationListener);
    }

    @Override
    public boolean accepts(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("")
                .intern(),
                He72594ad._se_v1("")
                .intern());
        // canReceiveMessage is queried here with flag 1, where the notification handler passes 0,
        // and a refusal rejects the intent before any action is checked.
        if (!canReceiveMessage(1, getUploadDataPackageName(intent))) return false;
        String action = intent.getAction();
        if (He72594ad._se_v1("")
                .intern().equals(action)) {
            String schema = getMessageSchema(intent);
            // the same value is the expected schema and the extra's key
            String messageKey = He72594ad._se_v1("").intern();
            // A schema equal to that value is accepted directly; only an empty schema leads to
            // inspecting the extra.
            if (messageKey.equals(schema)) {
                return true;
            } else if (TextUtils.isEmpty(getMessageSchema(intent))) {
                String message = intent.getStringExtra(messageKey);
                // The extra must be non-empty and isNotificationMessage must reject it, so a
                // notification payload that arrives without a schema is refused here.
                if (!TextUtils.isEmpty(message) && !isNotificationMessage(message)) {
                    return true;
                }
            }
        }
        // Reached for any action once the receive check has passed; this second action is accepted
        // without any schema or extra check.
        if (He72594ad._se_v1("")
                .intern().equals(intent.getAction())) {
            return true;
        }
        return false;
    }

    @Override
    public void handleReceived(Object message) {
        reportThroughMessage((MessageV3)message);
    }

    @Override
    public Object extractMessage(Intent intent) {
        return parseMessage(intent);
    }

    public void reportThroughMessage(MessageV3 message) {
        // Nothing is reported unless the message exists and both its device id and task id are
        // non-empty.
        if (message != null && !TextUtils.isEmpty(message.getDeviceId()) && !TextUtils.isEmpty(message.getTaskId())) {
            // A package name parsed from the message text takes precedence; if it is empty, the
            // package name carried in the intent is used instead.
            String pkgName = getPackageNameFromMessage(message.getThroughMessage());
            if (!TextUtils.isEmpty(pkgName)) {
                LogSender.reportThroughMessageReceived(getContext(), pkgName, message.getDeviceId(), message.getTaskId(),
                        message.getSeqId(), message.getPushTimestamp());
            } else {
                LogSender.reportThroughMessageReceived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(),
                        message.getSeqId(), message.getPushTimestamp());
            }
        }
    }

    public MessageV3 parseMessage(Intent intent) {
        MessageV3 message = new MessageV3();
        // For this action the intent itself goes to the callback and no MessageV3 is filled, so
        // callers receive null.
        if (He72594ad._se_v1("")
                .intern().equals(intent.getAction())) {
            getHandlerCallback().onMessage(getContext(), intent);
            return null;
        }

        message.setThroughMessage(intent.getStringExtra(He72594ad._se_v1("")
                .intern()));
        // Each tracking field is read from the intent's own extras through the matching getter.
        message.setTaskId(getTaskId(intent));
        message.setDeviceId(getDeviceId(intent));
        message.setSeqId(getSeqId(intent));
        message.setPushTimestamp(getPushTimestamp(intent));
        message.setUploadDataPackageName(getUploadDataPackageName(intent));
        return message;
    }
}
