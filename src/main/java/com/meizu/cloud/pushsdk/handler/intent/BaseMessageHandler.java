package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * Template of the push-service Intent handlers: match an Intent, parse it, run the post-parse hook,
 * deliver the result. The handlers name each step in one of several ways; each name forwards to the
 * next, so {@link #processMessage} reaches whichever one a handler overrides.
 */
public abstract class BaseMessageHandler {
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_UPLOAD_PACKAGE_NAME = "upload_data_package_name";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_TASK_ID = "task_id";
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_SEQ_ID = "seq_id";
    public static final String EXTRA_PUSH_TIMESTAMP = "push_timestamp";
    public static final String EXTRA_NOTIFICATION = "notification";

    private final Context context;
    private final HandlerCallback callback;

    public BaseMessageHandler(Context context, HandlerCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** Runs the handler on an Intent; false when it does not take it. */
    public boolean processMessage(Intent intent, NotificationListener listener) {
        if (intent == null || !accepts(intent)) {
            return false;
        }
        Object message = extractMessage(intent);
        handleReceived(message);
        handleResult(message, listener);
        return true;
    }

    // type flag
    public int getType() { return getHandlerType(); }
    public int getHandlerType() { return getMessageType(); }
    public int getMessageType() { return 0; }

    // match
    public boolean accepts(Intent intent) { return matchesIntent(intent); }
    public boolean matchesIntent(Intent intent) { return isMatchingIntent(intent); }
    public boolean isMatchingIntent(Intent intent) { return false; }

    // parse
    public Object extractMessage(Intent intent) { return parseIntent(intent); }
    public Object parseIntent(Intent intent) { return parseMessage(intent); }
    public Object parseMessage(Intent intent) { return null; }

    // post-parse hook
    public void handleReceived(Object message) { reportObject(message); }
    public void reportObject(Object message) { handleParsedMessage(message); }
    public void handleParsedMessage(Object message) { }

    // deliver
    public void handleResult(Object message, NotificationListener listener) { handleMessage(message, listener); }
    public void handleMessage(Object message, NotificationListener listener) { }

    public Context getContext() { return context; }
    public HandlerCallback getHandlerCallback() { return callback; }
    public HandlerCallback getCallback() { return callback; }

    // the Intent's message type
    public String getMessageSchema(Intent intent) { return intent.getStringExtra(EXTRA_METHOD); }
    public String getMessageType(Intent intent) { return getMessageSchema(intent); }
    public String getIntentMethod(Intent intent) { return getMessageSchema(intent); }

    public String getIntentPackageName(Intent intent) { return intent.getStringExtra(EXTRA_PACKAGE_NAME); }
    public String getAppId(Intent intent) { return intent.getStringExtra(EXTRA_APP_ID); }
    public String getTaskId(Intent intent) { return intent.getStringExtra(EXTRA_TASK_ID); }
    public String getDeviceId(Intent intent) { return intent.getStringExtra(EXTRA_DEVICE_ID); }
    public String getSeqId(Intent intent) { return intent.getStringExtra(EXTRA_SEQ_ID); }
    public String getPushTimestamp(Intent intent) { return intent.getStringExtra(EXTRA_PUSH_TIMESTAMP); }

    public String getUploadDataPackageName(Intent intent) {
        String pkg = intent.getStringExtra(EXTRA_UPLOAD_PACKAGE_NAME);
        return TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg;
    }

    public String getPushId() {
        return PreferenceUtil.getPushId(context, context.getPackageName());
    }

    /** Whether the package's switch lets a message of the kind through: 0 notification, 1 pass-through. */
    public boolean canReceiveMessage(int kind, String pkg) {
        return kind == 0 ? PreferenceUtil.isNotificationMessageSwitchOn(context, pkg)
                : PreferenceUtil.isThroughMessageSwitchOn(context, pkg);
    }

    /** A pass-through string that is a JSON object with a notification body is a notification message. */
    public boolean isNotificationMessage(String message) {
        try {
            return new JSONObject(message).has(EXTRA_NOTIFICATION);
        } catch (Exception e) {
            return false;
        }
    }

    public String getPackageNameFromMessage(String message) {
        try {
            return new JSONObject(message).optString(EXTRA_PACKAGE_NAME, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** A delivered message clears the package's pending push id refresh. */
    public void processMessage(MessageV3 message) {
        PreferenceUtil.setPushIdRefreshRequired(context, message.getUploadDataPackageName(), false);
    }

    /** Keeps the last delivered message's task id for the package. */
    public void recordMessage(Context context, MessageV3 message) {
        PreferenceUtil.putLastTaskId(context, message.getUploadDataPackageName(), message.getTaskId());
    }
}
