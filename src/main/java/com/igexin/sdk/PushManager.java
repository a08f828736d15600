package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.AppInfo;
import com.igexin.push.core.PushConfig;

/** The SDK's public entry: the host app initializes it, which starts the SDK's service. */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        PushConfig.context = app;
        AppInfo.context = app;
        PushConfig.pushEnabled = true;
        app.startService(new Intent(app, PushService.class));
        com.getui.gtc.api.GtcManager.getInstance().initialize(app);
    }

    /** The host app's version, as the SDK reports it. */
    public String getVersion(Context context) {
        return AppInfo.getInfo(context);
    }
}
