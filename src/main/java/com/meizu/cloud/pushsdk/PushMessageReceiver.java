package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Takes the push system app's Intents and hands them to the SDK's handlers. */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushSdkManager.getInstance(context).processMessage(intent);
    }
}
