package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.PushClient;
import com.vivo.push.message.ParamsCommand;

import java.util.HashMap;

/** Reports what became of a message to the push system app (a ParamsCommand with the report code). */
public final class NotificationUtils {
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_APP_ID = "app_id";

    private NotificationUtils() {
    }

    public static void reportEvent(long code, HashMap<String, String> params) {
        ParamsCommand command = new ParamsCommand(code);
        command.setParams(params);
        PushClient.getInstance().sendCommand(command);
    }

    /** Reports a code for one message of the app. */
    public static void reportResult(Context context, long msgId, long code) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_MESSAGE_ID, String.valueOf(msgId));
        String appId = AppUtils.getAppId(context, context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            params.put(KEY_APP_ID, appId);
        }
        reportEvent(code, params);
    }
}
