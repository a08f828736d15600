/*
 * Holds service-start intents for push messages until a broadcast with a fixed action arrives,
 * then schedules each queued intent on the SerialExecutor singleton. enqueue keeps the queue to
 * one intent per upload package name by dropping the first queued match before appending. The
 * receiver registered in the constructor calls flushQueue, which mutes every message but the last
 * and hands each intent to startServiceDelayed. The pending list is shared by enqueue and the
 * receiver callback: created lazily by enqueue, emptied by flushQueue.
 */
package com.meizu.cloud.pushsdk.handler.relay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.thread.SerialExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageRelay {

    /**
     * Application context taken in the constructor; used to register the receiver and to start the
     * queued services.
     */
    private Context appContext;
    private BroadcastReceiver actionReceiver;
    /**
     * Null until the first enqueue, a state flushQueue treats the same as an empty queue.
     */
    private List<Intent> pendingIntents;

    public MessageRelay(Context context) {
        this.appContext = context.getApplicationContext();
        // Registered at construction, so a matching broadcast can flush the queue any time after
        // the relay exists.
        registerReceiver();
    }

    private void flushQueue() {
        if(pendingIntents == null || pendingIntents.size() == 0)
            return;
        int index = 0;
        // Size is captured before the loop because iterator.remove shrinks the list; with three
        // intents, size is 3, indices 0 and 1 are muted and index 2 keeps its settings.
        int size = pendingIntents.size();
        Iterator<Intent> iterator = pendingIntents.iterator();
        while (iterator.hasNext()) {
            Intent intent = iterator.next();
            // only the last queued message keeps its sound, lights and vibration
            if(index != size-1) {
                muteNotification(intent);
            }
            startServiceDelayed(intent);
            // Removing through the iterator empties the list as it goes without a
            // ConcurrentModificationException.
            iterator.remove();
            index++;
        }
    }

    /**
     * Each task waits one second before starting the service; any exception, including an
     * interrupted sleep or a failed startService, is only logged and that intent is not retried.
     */
    private void startServiceDelayed(final Intent intent) {
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String tag = He72594ad._se_v1("").intern();
                try {
                    Thread.sleep(1000);
                    String message = He72594ad._se_v1("").intern() + intent;
                    DebugLogger.d(tag, message);
                    appContext.startService(intent);
                } catch (Exception e) {
                    String message = He72594ad._se_v1("").intern() + e.getMessage();
                    DebugLogger.e(tag, message);
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(He72594ad._se_v1("").intern());
        // The receiver object is built once and reused if registration runs again on the same
        // instance.
        if(actionReceiver == null) {
            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Compared ignoring case; a null action never matches because
                    // equalsIgnoreCase(null) returns false.
                    if (!He72594ad._se_v1("").intern().equalsIgnoreCase(action))
                        return;
                    flushQueue();
                }
            };
        }
        appContext.registerReceiver(actionReceiver, intentFilter);
    }

    private void muteNotification(Intent intent) {
        // Intents without a message under this extra key are left unchanged.
        MessageV3 messageV3 = intent.getParcelableExtra(He72594ad._se_v1("").intern());
        if(messageV3 == null)
            return;
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        // Both settings objects are required; if either is missing nothing is muted.
        if(advanceSetting == null || advanceSettingEx == null) {
            return;
        }
        // Clears the custom sound title as well as turning off sound, lights and vibration.
        advanceSettingEx.setSoundTitle(null);
        advanceSetting.getNotifyType().setSound(false);
        advanceSetting.getNotifyType().setLights(false);
        advanceSetting.getNotifyType().setVibrate(false);
    }

    /**
     * Queues the message, replacing an already queued message of the same upload package.
     *
     * @param intent the push message
     */
    public void enqueue(Intent intent, String packageName) {
        // A null intent or empty package name is ignored and nothing is queued.
        if(intent == null || TextUtils.isEmpty(packageName))
            return;
        if (pendingIntents != null) {
            Iterator<Intent> iterator = pendingIntents.iterator();
            while (iterator.hasNext()) {
                Intent next = iterator.next();
                MessageV3 messageV3 = next.getParcelableExtra(He72594ad._se_v1("").intern());
                // Entries lacking a message or upload package name are never replaced.
                if(messageV3 == null || messageV3.getUploadDataPackageName() == null)
                    continue;
                if(packageName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    // Removed through the list rather than the iterator, so the loop must break
                    // right away; only the first match is dropped.
                    pendingIntents.remove(next);
                    break;
                }
            }
        } else {
            pendingIntents = new ArrayList<Intent>();
        }

        // The new intent always goes to the end, making it the last one and so the one flushQueue
        // leaves unmuted.
        pendingIntents.add(intent);
        String message =  He72594ad._se_v1("").intern() + pendingIntents;
        DebugLogger.d(He72594ad._se_v1("").intern(), message);
    }
}
