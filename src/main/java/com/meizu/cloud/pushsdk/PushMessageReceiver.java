/*
 * Each broadcast, or relayed start from PushMessageService, enters onReceive, which makes this
 * instance the shared manager's callback and lets the manager choose a handler. The handlers then
 * call the on-methods here, each of which only writes one info line under TAG.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Takes the push system app's Intents and hands them to the SDK's handlers. As the app's
 * {@link HandlerCallback} it logs for the app's developer what the handlers hand on.
 */
public class PushMessageReceiver extends BroadcastReceiver implements HandlerCallback {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is a process-wide singleton, so each new receiver replaces the callback of
        // the one before it.
        PushSdkManager manager = PushSdkManager.getInstance(context);
        // This must come before processMessage, because setting the callback is what builds the
        // handler list; with no handlers the Intent would go unhandled.
        manager.setHandlerCallback(this);
        // Whether a handler took the Intent is not used here; an Intent that no handler takes
        // leaves no log line.
        manager.processMessage(intent);
    }

    @Override
    public void onRegister(Context context, String pushId) {
        DebugLogger.i(TAG, "push id " + pushId);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        DebugLogger.i(TAG, "register " + status + " push id " + status.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        DebugLogger.i(TAG, "unregister " + status);
    }

    /**
     * There are two onPushStatus overloads: this one gets a plain on/off flag, and the next gets
     * the full switch status.
     */
    @Override
    public void onPushStatus(Context context, Boolean enabled) {
        DebugLogger.i(TAG, "push on " + enabled);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
        DebugLogger.i(TAG, "switch " + status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        DebugLogger.i(TAG, "alias " + status);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        DebugLogger.i(TAG, "tags " + status);
    }

    @Override
    public void onMessage(Context context, String message) {
        DebugLogger.i(TAG, "message " + message);
    }

    /**
     * The onMessage overloads differ by what the handler passes: plain text, text with its report
     * JSON, or the raw Intent, whose extras are logged as well.
     */
    @Override
    public void onMessage(Context context, String message, String reportJson) {
        DebugLogger.i(TAG, "message " + message + " report " + reportJson);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        DebugLogger.i(TAG, "message " + intent + " " + intent.getExtras());
    }

    @Override
    public void onPushMessage(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "push message " + message.getTaskId() + ": " + message.getTitle());
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification " + message.getTaskId() + ": " + message.getTitle() + " " + message.getContent());
    }
}
