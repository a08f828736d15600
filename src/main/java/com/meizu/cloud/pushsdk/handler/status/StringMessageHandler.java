/*
 * Recognises intents that carry a plain text message and passes the string extra, unchanged, to
 * the callback's onMessage. handleMessage casts the parsed object back to String before notifying.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;

public class StringMessageHandler extends BaseMessageHandler {

    public StringMessageHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 16384, distinct from the codes of the other status handlers.
        return 16384;
    }

    @Override
    public void handleMessage(Object object, NotificationListener notificationListener) {
        notifyMessage((String)object, notificationListener);
    }

    public void notifyMessage(String message, NotificationListener listener) {
        // A missing extra yields a null message, which is dropped here without invoking the
        // callback.
        if (getCallback() != null && message != null) {
            getCallback().onMessage(getContext(), message);
        }
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        String action = intent.getAction();
        // Matches only when both the action and the intent method equal their constants; otherwise
        // returns false.
        if(He72594ad._se_v1("").intern().equals(action)) {
            String messageType = getIntentMethod(intent);
            if(He72594ad._se_v1("").intern().equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageContent(intent);
    }

    public String parseMessageContent(Intent intent) {
        // Returns null when the extra is absent, which notifyMessage later ignores.
        return intent.getStringExtra(He72594ad._se_v1("").intern());
    }
}
