package com.vivo.push.action;

import android.content.Context;

import com.vivo.push.sdk.PushMessageCallback;

import java.util.List;

/** Hands the result of a tag, topic or alias request to the app's callback (one callback method a subclass). */
abstract class ListResultTask implements Runnable {
    private final BaseNotifyHandler handler;
    private final Context context;
    final int code;
    final List<String> values;
    final List<String> aliases;
    final String requestId;

    ListResultTask(BaseNotifyHandler handler, Context context, int code, List<String> values, List<String> aliases,
            String requestId) {
        this.handler = handler;
        this.context = context;
        this.code = code;
        this.values = values;
        this.aliases = aliases;
        this.requestId = requestId;
    }

    abstract void deliver(PushMessageCallback callback, Context context);

    @Override
    public final void run() {
        deliver(this.handler.callback, this.context);
    }
}
