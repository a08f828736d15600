package com.igexin.assist.control;

import android.content.Context;

/** A phone maker's push channel as the SDK drives it. */
public abstract class AbstractPushManager {

    public abstract boolean isSupport();

    public abstract String getBrandCode();

    public abstract void turnOffPush(Context context);

    public abstract void setSilentTime(Context context, int beginHour, int duration);
}
