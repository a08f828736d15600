/*
 * Parses unregistration result intents into an UnRegisterStatus and passes it to the callback's
 * onUnRegisterStatus. When the status reports success, it also clears the push ID stored for this
 * app's package. Parsing prefers a non-empty string extra decoded by StatusParser and falls back
 * to a serializable extra.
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
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class UnRegisterStatusHandler extends BaseMessageHandler {

    public UnRegisterStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 1024, distinct from the other status handlers.
        return 1024;
    }

    public void notifyUnRegisterStatus(UnRegisterStatus unRegisterStatus, NotificationListener listener) {
        // A null status or missing callback skips the notification.
        if (getCallback() != null && unRegisterStatus != null) {
            getCallback().onUnRegisterStatus(getContext(), unRegisterStatus);
        }
    }


    @Override
    public void handleMessage(Object object, NotificationListener notificationListener) {
        notifyUnRegisterStatus((UnRegisterStatus)object, notificationListener);
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        String action = intent.getAction();
        // The action and the method from getIntentMethod must both match their constants; anything
        // else returns false.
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
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        UnRegisterStatus unRegisterStatus;
        String content = intent.getStringExtra(He72594ad._se_v1("").intern());
        // A non-empty string extra wins; otherwise the serialized status object is read.
        if (!TextUtils.isEmpty(content)) {
            unRegisterStatus = StatusParser.parseUnRegisterStatus(content);
        } else {
            unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(He72594ad._se_v1("").intern());
        }

        // Only a successful unregistration clears the stored push ID, by overwriting it with an
        // empty value under the context's package name. A failure leaves the ID in place.
        if (unRegisterStatus.isUnRegisterSuccess()) {
            PreferenceUtil.putPushId(getContext(), "", getContext().getPackageName());
        }
        return unRegisterStatus;
    }

}
