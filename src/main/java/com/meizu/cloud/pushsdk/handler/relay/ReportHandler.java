/*
 * Handles push intents whose action and package name equal fixed strings, parsing the MessageV3
 * extra and reporting its identifiers and timing through LogSender. Object-typed methods cast and
 * delegate to the typed ones, handleMessage only logs an error, and getMessageStatus always
 * returns 0.
 */
package com.meizu.cloud.pushsdk.handler.relay;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageV3Handler;
import com.meizu.cloud.pushsdk.util.LogSender;

public class ReportHandler extends BaseMessageV3Handler {
    public ReportHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getProcessorType() {
        // Type value 0x80000, distinct from NotificationClickHandler's 0x2000.
        return 0x80000;
    }

    @Override
    public boolean messageMatch(Intent intent) {
        // Logged on every check, before the action is examined.
        DebugLogger.i(He72594ad._se_v1("").intern()
                , He72594ad._se_v1("").intern());
        String action = intent.getAction();
        // Needs both a matching action and a matching package name from getIntentPackageName; a
        // null action simply fails.
        if (He72594ad._se_v1("").intern().equals(action)) {
            String packageName = getIntentPackageName(intent);
            if (He72594ad._se_v1("").intern().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handle(Object obj) {
        // Throws ClassCastException if obj is not a MessageV3.
        handleMessage((MessageV3) obj);
    }

    @Override
    public Object parse(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public void report(Object obj) {
        reportMessage((MessageV3) obj);
    }

    @Override
    public int getStatus(Object obj) {
        return getMessageStatus((MessageV3) obj);
    }

    @Override
    public void handleMessage(MessageV3 message) {
        // Handling does nothing beyond this error log.
        DebugLogger.e(He72594ad._se_v1("").intern()
                , He72594ad._se_v1("").intern());
    }

    @Override
    public void reportMessage(MessageV3 message) {
        // Sends the same six fields as NotificationClickHandler; the message must be non-null.
        LogSender.report(getContext(), message.getUploadDataPackageName()
                , message.getDeviceId()
                , message.getTaskId()
                , message.getSeqId()
                , message.getPushTimestamp()
                , message.getDelayedReportMillis());
    }

    @Override
    public int getMessageStatus(MessageV3 message) {
        // Status is 0 for every message.
        return 0;
    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        // Null when the intent carries no message under this key.
        return intent.getParcelableExtra(He72594ad._se_v1("").intern());
    }
}
