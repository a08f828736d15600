package com.huawei.hms.aaid.task;

import android.content.Context;

/** The client that push tasks run for. */
public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
