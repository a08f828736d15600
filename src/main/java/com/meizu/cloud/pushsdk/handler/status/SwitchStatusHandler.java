/*
 * Handles push switch status intents and builds a PushSwitchStatus for the callback's
 * onPushStatus. When the status code equals a fixed constant, it logs the status and stores the
 * notification-message and through-message switch flags. Those flags are kept under the package
 * name taken from the intent. Parsing prefers a non-empty string extra and otherwise uses a
 * serializable extra.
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
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class SwitchStatusHandler extends BaseMessageHandler {

    public SwitchStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 256, distinct from the other status handlers.
        return 256;
    }

    public void notifySwitchStatus(PushSwitchStatus switchStatus, NotificationListener listener) {
        // A null status or missing callback means no notification.
        if (getCallback() != null && switchStatus != null) {
            getCallback().onPushStatus(getContext(), switchStatus);
        }
    }


    @Override
    public void handleMessage(Object object, NotificationListener notificationListener) {
        notifySwitchStatus((PushSwitchStatus)object, notificationListener);
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        String action = intent.getAction();
        // Matches only when both the action and the intent method equal their constants.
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
        return parseSwitchStatus(intent);
    }

    public PushSwitchStatus parseSwitchStatus(Intent intent) {
        PushSwitchStatus switchStatus;
        String content = intent.getStringExtra(He72594ad._se_v1("").intern());
        // Non-empty string content is decoded; otherwise the serialized status object is used.
        if (!TextUtils.isEmpty(content)) {
            switchStatus = StatusParser.parsePushSwitchStatus(content);
        } else {
            switchStatus = (PushSwitchStatus) intent.getSerializableExtra(He72594ad._se_v1("").intern());
        }

        String code = switchStatus.getCode();
        // Any other code stores nothing, so previously saved switch flags stay as they were.
        if(He72594ad._se_v1("").intern().equals(code)) {
            // The package comes from the intent through getIntentPackageName, not from the
            // context, so the flags are saved for whichever package the intent names.
            String packageName = getIntentPackageName(intent);
            String info = He72594ad._se_v1("").intern() + packageName + He72594ad._se_v1("").intern() + switchStatus;
            DebugLogger.e(He72594ad._se_v1("").intern(), info);
            // Both flags come from the same status and are stored as two separate preferences.
            PreferenceUtil.setNotificationMessageSwitch(getContext(), packageName, switchStatus.isSwitchNotificationMessage());
            PreferenceUtil.setThroughMessageSwitch(getContext(), packageName, switchStatus.isSwitchThroughMessage());
        }

        return switchStatus;
    }

}
