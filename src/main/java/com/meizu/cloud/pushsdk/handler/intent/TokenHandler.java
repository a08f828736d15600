/*
 * Receives registration token intents, stores the token and passes it to the callback's
 * onRegister. accepts admits one action outright, and a second action only when a certain string
 * extra is non-empty. extractToken reads a string extra, saves it as the push id for this app's
 * package and resets the push id expiry to 0. It then returns the token, which handleResult casts
 * back to String.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class TokenHandler extends BaseMessageHandler {
    public TokenHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public void handleResult(Object message, NotificationListener notificationListener) {
        notifyToken((String)message, notificationListener);
    }

    public void notifyToken(String token, NotificationListener notificationListener) {
        // With no callback the token has still been stored by extractToken, but no one is
        // notified.
        if (getHandlerCallback() != null) {
            getHandlerCallback().onRegister(getContext(), token);
        }
    }

    @Override
    public boolean accepts(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("")
                .intern(),
                He72594ad._se_v1("")
                .intern());
        String action = intent.getAction();
        // Unlike the switch handler, the second action here is accepted only when the extra is
        // non-empty; the first action passes with no extra check.
        if (!He72594ad._se_v1("")
                .intern().equals(action)) {
            action = intent.getAction();
            if(!He72594ad._se_v1("")
                    .intern().equals(action) || TextUtils.isEmpty(intent.getStringExtra(He72594ad._se_v1("")
                    .intern()))) return false;
        }
        return true;
    }

    @Override
    public Object extractMessage(Intent intent) {
        return extractToken(intent);
    }

    public String extractToken(Intent intent) {
        String token = intent.getStringExtra(He72594ad._se_v1("")
                .intern());
        // No emptiness check is made before storing. The expiry for the same package is set to 0
        // right after, so both preferences change together on every extraction.
        PreferenceUtil.setPushId(getContext(), token, getContext().getPackageName());
        PreferenceUtil.setPushIdExpireTime(getContext(), 0, getContext().getPackageName());
        return token;
    }
}
