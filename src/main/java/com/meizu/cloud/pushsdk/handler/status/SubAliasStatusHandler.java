/*
 * Parses alias subscription results from an intent and passes the SubAliasStatus to the callback's
 * onSubAliasStatus. When the result code equals a fixed constant, it saves the alias for this
 * app's package. Parsing prefers a non-empty string extra decoded by StatusParser and falls back
 * to a serializable extra. Saving the alias happens during parsing, not during notification.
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
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class SubAliasStatusHandler extends BaseMessageHandler{

    public SubAliasStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 4096, distinct from the other status handlers.
        return 4096;
    }

    public void notifySubAliasStatus(SubAliasStatus subAliasStatus, NotificationListener listener) {
        // A null status or missing callback skips the notification.
        if (getCallback() != null && subAliasStatus != null) {
            getCallback().onSubAliasStatus(getContext(), subAliasStatus);
        }
    }

    @Override
    public void handleMessage(Object object, NotificationListener notificationListener) {
        notifySubAliasStatus((SubAliasStatus)object, notificationListener);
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
        return parseSubAliasStatus(intent);
    }

    public SubAliasStatus parseSubAliasStatus(Intent intent) {
        SubAliasStatus subAliasStatus;
        String content = intent.getStringExtra(He72594ad._se_v1("").intern());
        // A non-empty string extra is decoded; an empty or missing one falls back to the
        // serialized object.
        if (!TextUtils.isEmpty(content)) {
            subAliasStatus = StatusParser.parseSubAliasStatus(content);
        } else {
            subAliasStatus = (SubAliasStatus) intent.getSerializableExtra(He72594ad._se_v1("").intern());
        }

        String code = subAliasStatus.getCode();
        // Only this one code saves the alias; any other code returns the status without touching
        // preferences.
        if(He72594ad._se_v1("").intern().equals(code)) {
            saveAlias(subAliasStatus.getAlias());
        }

        return subAliasStatus;
    }

    private void saveAlias(String alias) {
        // Stored under the context's own package name, not a package read from the intent.
        PreferenceUtil.putAlias(getContext(), getContext().getPackageName(), alias);
    }
}
