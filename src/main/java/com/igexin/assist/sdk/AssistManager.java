package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;

/**
 * The phone maker's push channel, if the app carries one. This app starts none (see
 * ManufacturePushManager), so pushManager stays null and the calls below do nothing.
 */
public final class AssistManager {

    private static final AssistManager INSTANCE = new AssistManager();

    public AbstractPushManager pushManager;

    public static AssistManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        if (pushManager != null && pushManager.isSupport()) {
            pushManager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
        if (pushManager != null && pushManager.isSupport()) {
            pushManager.setSilentTime(context, beginHour, duration);
        }
    }
}
