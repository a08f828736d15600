package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushCommandService;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.Logger;

import java.util.List;

/**
 * The receiver the app declares for the push SDK. A command the push system app broadcasts goes on to
 * PushCommandService. As the app's PushMessageCallback it lets the SDK show notifications and load
 * their images, and logs for the app's developer what the SDK hands on.
 */
public class PushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, PushCommandService.class));
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Logger.infoToClient(context, "clicked " + message);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Logger.infoToClient(context, "message " + message.getMsgId() + ": " + message.getMessage());
    }

    @Override
    public void onSetTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        Logger.infoToClient(context, "set tags " + code + " " + tags + " " + aliases);
    }

    @Override
    public void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        Logger.infoToClient(context, "deleted tags " + code + " " + tags + " " + aliases);
    }

    @Override
    public void onSubscribeTopics(Context context, int code, List<String> topics, List<String> aliases, String requestId) {
        Logger.infoToClient(context, "subscribed " + code + " " + topics + " " + aliases);
    }

    @Override
    public void onUnsubscribeTopics(Context context, int code, List<String> topics, List<String> aliases, String requestId) {
        Logger.infoToClient(context, "unsubscribed " + code + " " + topics + " " + aliases);
    }
}
