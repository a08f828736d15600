/*
 * Records each SDK callback as a short string in the static CALLS list, and lets tests control two
 * answers through static flags. takeArrivals is what onNotificationMessageArrived returns, and
 * allowNet is what isAllowNet returns. ActionJobsTest registers the class as this app's receiver
 * and resets all three fields before each test.
 */
package com.vivo.push.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushMessageCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's receiver as a test declares it: it records what the SDK tells the app. */
public class AppCallback extends BroadcastReceiver implements PushMessageCallback {
    /**
     * Written on whatever thread the SDK calls back on and read by the test; the copy-on-write
     * list needs no locking for that.
     */
    static final List<String> CALLS = new CopyOnWriteArrayList<>();
    /**
     * True makes the SDK keep the arrived notification from being shown and report 2120.
     */
    static volatile boolean takeArrivals;
    /**
     * Controls whether notification images may load on mobile data.
     */
    static volatile boolean allowNet;

    /**
     * Empty: the SDK reaches this class through its callback methods, not through broadcasts.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        CALLS.add("arrived " + message.getTitle());
        return takeArrivals;
    }

    public boolean isAllowNet(Context context) {
        return allowNet;
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        CALLS.add("clicked " + message.getSkipType());
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        CALLS.add("message " + message.getMessage());
    }

    /**
     * Tag and topic results are recorded as name, code, entries and aliases, for example "delTags
     * 0 [news] [news]".
     */
    public void onSetTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        CALLS.add("setTags " + code + " " + tags + " " + aliases);
    }

    public void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        CALLS.add("delTags " + code + " " + tags + " " + aliases);
    }

    public void onSubscribeTopics(Context context, int code, List<String> topics, List<String> aliases, String requestId) {
        CALLS.add("subscribe " + code + " " + topics + " " + aliases);
    }

    public void onUnsubscribeTopics(Context context, int code, List<String> topics, List<String> aliases, String requestId) {
        CALLS.add("unsubscribe " + code + " " + topics + " " + aliases);
    }
}
