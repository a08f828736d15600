/*
 * Fills in deliver for ListResultTask with onSetTags. The constructor stores the result, and
 * ListResultTask.run later passes the handler's callback with the stored context.
 */
package com.vivo.push.action;

import android.content.Context;

import com.vivo.push.PushClient;
import com.vivo.push.sdk.PushMessageCallback;

import java.util.List;

/** Tells the app's callback which tags and aliases were set. */
final class PrimaryListTask extends ListResultTask {
    PrimaryListTask(TagSubscriptionHandler handler, int code, List<String> values, List<String> aliases, String requestId) {
        // The context is taken from the PushClient singleton when the task is built, not when it
        // runs.
        super(handler, PushClient.getInstance().getContext(), code, values, aliases, requestId);
    }

    @Override
    void deliver(PushMessageCallback callback, Context context) {
        callback.onSetTags(context, this.code, this.values, this.aliases, this.requestId);
    }
}
