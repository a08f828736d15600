package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/**
 * What the app hears from the push SDK. The app declares a broadcast receiver that implements it;
 * PushSdkManager finds that receiver and the command handlers call it.
 */
public interface PushMessageCallback {
    /** A notification arrived; returning true means the app shows it itself. */
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    /** Whether the SDK may load the notification's images over the network. */
    boolean isAllowNet(Context context);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onSetTags(Context context, int code, List<String> tags, List<String> aliases, String requestId);

    void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId);

    void onSubscribeTopics(Context context, int code, List<String> topics, List<String> aliases, String requestId);

    void onUnsubscribeTopics(Context context, int code, List<String> topics, List<String> aliases, String requestId);
}
