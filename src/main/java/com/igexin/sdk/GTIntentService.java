package com.igexin.sdk;

import android.app.IntentService;
import android.content.Intent;

/** Base of the host app's service that receives the SDK's messages. */
public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
