/*
 * Receives a push message as a MessageV3 parcelable extra, reports it through LogSender, and
 * delivers it to the app callback before further processing. parseIntent returns the parcelable,
 * and the Object-typed reportObject and handleMessage cast it back to MessageV3, so they expect
 * what parseIntent produced.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.LogSender;

public class MessageReportHandler extends BaseMessageHandler {
    /**
     * Kept alongside the base class context so that handleMessage can pass it to recordMessage.
     */
    private Context context;

    public MessageReportHandler(Context context, HandlerCallback mHandlerCallback) {
        super(context, mHandlerCallback);
        this.context = context;
    }

    @Override
    public int getHandlerType() {
        return 128;
    }

    @Override
    public void reportObject(Object object) {
        reportMessage((MessageV3) object);
    }

    public void reportMessage(MessageV3 messageV3) {
        // Sends five fields of the message; unlike the event reports, no delayed-report time is
        // passed.
        LogSender.reportMessage(getContext(),
                messageV3.getUploadDataPackageName(),
                messageV3.getDeviceId(),
                messageV3.getTaskId(),
                messageV3.getSeqId(),
                messageV3.getPushTimestamp());
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    public MessageV3 parseMessage(Intent intent) {
        // Returns null when the extra is absent, and handleMessage then returns without doing
        // anything.
        return intent.getParcelableExtra(StringDecryptor._se_v1("").intern());
    }

    @Override
    public void handleMessage(Object object, NotificationListener notificationListener) {
        // The cast makes Java pick the MessageV3 overload below; without it, this call would
        // resolve to itself and recurse.
        handleMessage((MessageV3) object, notificationListener);
    }

    public void handleMessage(MessageV3 messageV3, NotificationListener listener) {
        if (messageV3 == null) return;
        // The callback is optional; processing and recording still happen when none is set, and
        // they always run after the callback.
        if (getCallback() != null) {
            getCallback().onPushMessage(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
        processMessage(messageV3);
        recordMessage(context, messageV3);
    }



    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecryptor._se_v1("")
                .intern(), StringDecryptor._se_v1("")
                .intern());
        String action = intent.getAction();
        if (!StringDecryptor._se_v1("").intern().equals(action)) {
            return false;
        }
        String msgType = getMessageType(intent);
        if (!StringDecryptor._se_v1("").intern().equals(msgType)) {
            return false;
        }
        return true;
    }
}
