package com.igexin.assist.control.stp;

import android.content.Context;

/**
 * Entry to the phone maker's push channel. This app carries no maker channel that it starts, so the
 * probe that PushReflection runs on this class finds it unavailable.
 */
public class ManufacturePushManager {

    private final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }
}
