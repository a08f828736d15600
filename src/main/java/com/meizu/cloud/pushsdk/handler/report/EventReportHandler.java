/*
 * Turns a status-event intent into a MessageRecord and acts on it in two ways: reporting it
 * through LogSender according to an integer code, and passing its status to NotificationUtil.
 * parseIntent delegates to parseEvent, which builds a MessageV3 from string, boolean and long
 * extras and wraps it with a status, a tag and a retry count read from further extras.
 * reportObject and handleMessage receive that record as an Object and cast it, so they must only
 * be given what parseIntent returned. matchesIntent decides whether this handler applies before
 * any of that happens.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.data.MessageRecord;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.notification.resource.NotificationUtil;
import com.meizu.cloud.pushsdk.util.LogSender;

public class EventReportHandler extends BaseMessageHandler {

    public EventReportHandler(Context context, HandlerCallback mHandlerCallback) {
        super(context, mHandlerCallback);
    }

    @Override
    public int getHandlerType() {
        return 32768;
    }

    @Override
    public void reportObject(Object object) {
        reportByCode((MessageRecord) object);
    }

    @Override
    public void handleMessage(Object object, NotificationListener listener) {
        reportEventCallback((MessageRecord) object, listener);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseEvent(intent);
    }

    /**
     * Missing string extras come back as null and are passed to MessageV3.parse as they are; the
     * boolean falls back to false and the long to 0.
     */
    public MessageRecord parseEvent(Intent intent) {
        String messageId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String taskId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String deviceId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String appId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String appVersion = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String flymePackage = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        boolean dryRun = intent.getBooleanExtra(StringDecryptor._se_v1("").intern(), false);
        long dryRunDelayed = intent.getLongExtra(StringDecryptor._se_v1("").intern(), 0);
        // Built only for the log line below; it joins constant prefixes with the task, device, app
        // and message ids.
        String logStr = StringDecryptor._se_v1("").intern() + taskId + StringDecryptor._se_v1("").intern() + deviceId + StringDecryptor._se_v1("").intern() + appId + StringDecryptor._se_v1("").intern() + messageId;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), logStr);

        // The first argument is this app's package name from the context rather than a value taken
        // from the intent.
        MessageV3 messageV3 = MessageV3.parse(getContext().getPackageName(), messageId, appVersion, appId, taskId,
                deviceId, flymePackage, dryRun, dryRunDelayed);
        MessageRecord record = new MessageRecord(messageV3);
        String packageName = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        // Both integer extras default to 0 when absent, so an intent without them yields status 0
        // and a retry count of 0, which reportByCode handles in its 0 case by calling
        // reportStatusFailed.
        int status = intent.getIntExtra(StringDecryptor._se_v1("").intern(), 0);
        int recordId = intent.getIntExtra(StringDecryptor._se_v1("").intern(), 0);
        record.setStatus(status);
        record.setTag(packageName);
        // The integer read as recordId is stored as the retry count, and that is the value
        // reportByCode switches on.
        record.setRetryCount(recordId);
        return record;
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("")
                .intern());
        String action = intent.getAction();
        // Both checks must pass; a wrong action returns false before the message type is looked
        // at.
        if (!StringDecryptor._se_v1("").intern().equals(action)) return false;
        String msgType = getMessageType(intent);
        if (!StringDecryptor._se_v1("").intern().equals(msgType)) return false;
        return true;
    }

    /**
     * Each branch hands LogSender the context plus the same six fields of the wrapped message;
     * only the LogSender method and the logged text differ. For example, a record whose retry
     * count is -1 goes to reportStatusWrongNetwork, while a count of 5 falls through the switch
     * and nothing is logged or sent.
     */
    public void reportByCode(MessageRecord record) {
        String tag = StringDecryptor._se_v1("").intern();
        // Each code is reported through its own channel; other codes are not reported
        switch (record.getRetryCount()) {
            case -2:
                DebugLogger.e(tag, StringDecryptor._se_v1("").intern());
                LogSender.reportStatusDisabled(getContext(),
                        record.getMessage().getUploadDataPackageName(),
                        record.getMessage().getDeviceId(),
                        record.getMessage().getTaskId(),
                        record.getMessage().getSeqId(),
                        record.getMessage().getPushTimestamp(),
                        record.getMessage().getDelayedReportMillis());
                break;
            case -1:
                DebugLogger.e(tag, StringDecryptor._se_v1("").intern());
                LogSender.reportStatusWrongNetwork(getContext(),
                        record.getMessage().getUploadDataPackageName(),
                        record.getMessage().getDeviceId(),
                        record.getMessage().getTaskId(),
                        record.getMessage().getSeqId(),
                        record.getMessage().getPushTimestamp(),
                        record.getMessage().getDelayedReportMillis());
                break;
            case 0:
                DebugLogger.e(tag, StringDecryptor._se_v1("").intern());
                LogSender.reportStatusFailed(getContext(),
                        record.getMessage().getUploadDataPackageName(),
                        record.getMessage().getDeviceId(),
                        record.getMessage().getTaskId(),
                        record.getMessage().getSeqId(),
                        record.getMessage().getPushTimestamp(),
                        record.getMessage().getDelayedReportMillis());
                break;
            case 1:
                DebugLogger.e(tag, StringDecryptor._se_v1("").intern());
                LogSender.reportStatusSuccess(getContext(),
                        record.getMessage().getUploadDataPackageName(),
                        record.getMessage().getDeviceId(),
                        record.getMessage().getTaskId(),
                        record.getMessage().getSeqId(),
                        record.getMessage().getPushTimestamp(),
                        record.getMessage().getDelayedReportMillis());
                break;
        }

    }

    /**
     * Logs the status after a constant prefix, then passes that status with the upload-data
     * package name to NotificationUtil.updateStatus; unlike reportByCode, this path does not look
     * at the retry count.
     */
    public void reportEventCallback(MessageRecord record, NotificationListener notificationListener) {
        String tag = StringDecryptor._se_v1("").intern() + record.getStatus();
        DebugLogger.e(StringDecryptor._se_v1("").intern(), tag);
        NotificationUtil.updateStatus(getContext(), record.getMessage().getUploadDataPackageName(), record.getStatus());
    }
}
