/*
 * Callbacks an app implements to receive what the push-service Intent handlers produce:
 * registration and unregistration results, push switch state, alias and tag subscription results,
 * messages and arrived notifications. Status results come as the platform status types. Messages
 * come as raw strings, as the Intent itself, or as an MzPushMessage built from a MessageV3.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** The app's side of the push SDK: what the handlers deliver. */
public interface HandlerCallback {
    void onRegister(Context context, String pushId);
    void onRegisterStatus(Context context, RegisterStatus status);
    void onUnRegisterStatus(Context context, UnRegisterStatus status);
    /**
     * Push status comes in two forms: a bare switch value here, and a full PushSwitchStatus in the
     * next method.
     */
    void onPushStatus(Context context, Boolean enabled);
    void onPushStatus(Context context, PushSwitchStatus status);
    void onSubAliasStatus(Context context, SubAliasStatus status);
    void onSubTagsStatus(Context context, SubTagsStatus status);
    void onMessage(Context context, String message);
    void onMessage(Context context, String message, String reportJson);
    void onMessage(Context context, Intent intent);
    void onPushMessage(Context context, MzPushMessage message);
    void onNotificationArrived(Context context, MzPushMessage message);
}
