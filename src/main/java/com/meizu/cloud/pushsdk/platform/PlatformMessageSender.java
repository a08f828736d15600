package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushsdk.PushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

/**
 * Delivers platform results to a package as the push service does: an Intent to its
 * {@link PushMessageReceiver}, under the action, method and key that the status handlers test
 * (hidden: the string helper's values).
 */
public class PlatformMessageSender {

    public static void sendRegisterStatus(Context context, String pkg, RegisterStatus status) {
        send(context, pkg, status);
    }

    public static void sendSubAlias(Context context, String pkg, SubAliasStatus status) {
        send(context, pkg, status);
    }

    private static void send(Context context, String pkg, BasicPushStatus status) {
        Intent intent = new Intent(He72594ad._se_v1("").intern());
        intent.setClassName(pkg, PushMessageReceiver.class.getName());
        intent.putExtra(BaseMessageHandler.EXTRA_METHOD, He72594ad._se_v1("").intern());
        intent.putExtra(He72594ad._se_v1("").intern(), status);
        context.sendBroadcast(intent);
    }
}
