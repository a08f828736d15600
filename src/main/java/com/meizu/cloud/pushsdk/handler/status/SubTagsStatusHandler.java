/*
 * Turns a tag subscription result intent into a SubTagsStatus and passes it to the callback's
 * onSubTagsStatus. Unlike the alias, switch and unregister handlers, parsing here writes nothing
 * to preferences and checks no result code.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

public class SubTagsStatusHandler extends BaseMessageHandler {

    public SubTagsStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 2048, distinct from the other status handlers.
        return 2048;
    }

    public void notifySubTagsStatus(SubTagsStatus subTagsStatus, NotificationListener listener) {
        // A null status, for example from an intent missing both extras, is dropped without
        // calling the callback.
        if (getCallback() != null && subTagsStatus != null) {
            getCallback().onSubTagsStatus(getContext(), subTagsStatus);
        }
    }

    @Override
    public void handleMessage(Object object, NotificationListener notificationListener) {
        notifySubTagsStatus((SubTagsStatus)object, notificationListener);
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("").intern(),He72594ad._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the intent method must equal their constants; otherwise false.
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
        return parseSubTagsStatus(intent);
    }

    public SubTagsStatus parseSubTagsStatus(Intent intent) {
        String content = intent.getStringExtra(He72594ad._se_v1("").intern());
        // A non-empty string extra is decoded through StatusParser and returned directly.
        if (!TextUtils.isEmpty(content)) {
            return StatusParser.parseSubTagsStatus(content);
        } else {
            // With no string content, the serialized extra is cast and returned, and is null if
            // that extra is absent.
            return (SubTagsStatus) intent.getSerializableExtra(He72594ad._se_v1("").intern());
        }
    }
}
