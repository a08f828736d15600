package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives system broadcasts for the SDK and hands them to its service. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent start = new Intent(context, PushService.class);
        start.putExtra(Intent.EXTRA_INTENT, intent);
        try {
            context.startService(start);
        } catch (RuntimeException e) {
            // background start not allowed now
        }
    }
}
