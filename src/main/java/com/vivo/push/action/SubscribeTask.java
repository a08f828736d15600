/*
 * Fills in deliver for ListResultTask with onSubscribeTopics. The constructor stores the result,
 * and ListResultTask.run later hands over the handler's callback and stored context.
 */
package com.vivo.push.action;

import android.content.Context;

import com.vivo.push.sdk.PushMessageCallback;

import java.util.List;

/** Tells the app's callback which topics and aliases were subscribed. */
final class SubscribeTask extends ListResultTask {
    SubscribeTask(TopicSubscribeHandler handler, int code, List<String> values, List<String> aliases, String requestId) {
        // The context comes from the handler through accessContext at construction, not at run
        // time.
        super(handler, TopicSubscribeHandler.accessContext(handler), code, values, aliases, requestId);
    }

    @Override
    void deliver(PushMessageCallback callback, Context context) {
        callback.onSubscribeTopics(context, this.code, this.values, this.aliases, this.requestId);
    }
}
