/*
 * Translates three update-related broadcast actions into Handler messages. Each action has its own
 * message code (101, 102, 103), and the broadcast's extras Bundle travels as the message object.
 * The handler therefore receives the data on its own thread, not in onReceive. Broadcasts with no
 * extras or with any other action are dropped.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.ui.SafeIntent;

/**
 * Forwards update broadcasts to a handler.
 */
public class UpdateBroadcastReceiver extends BroadcastReceiver {
    /**
     * Target for every forwarded message; it is set by the constructor and must not be null when a
     * matching broadcast arrives.
     */
    public Handler handler;


    /**
     * constructor
     *
     * @param handler handler that receives the broadcast extras
     */
    public UpdateBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The action and extras are read through the SafeIntent wrapper, not from the raw intent.
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (He72594ad._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            // Without extras there is nothing to forward, so no message is sent.
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            // The message code tells the handler which of the three actions arrived; the other
            // branches use 102 and 103.
            message.what = 101;
            message.obj = bundle;
            handler.sendMessage(message);
        } else if (He72594ad._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            message.what = 102;
            message.obj = bundle;
            handler.sendMessage(message);
        } else if (He72594ad._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            message.what = 103;
            message.obj = bundle;
            handler.sendMessage(message);
        }
    }
}
