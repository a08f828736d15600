/*
 * Narrows the BaseMessageHandler template to the names that MessageV3 handlers override. accepts
 * goes to messageMatch, extractMessage goes to parse and then parseMessage, handleReceived goes to
 * report, and handleResult runs handle, getStatus and notifyListener. A subclass has to override
 * messageMatch and parseMessage at least, because the defaults reject every Intent and parse to
 * null.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.NotificationListener;

/**
 * Template of the handlers that carry a {@link MessageV3}: the steps of {@link BaseMessageHandler}
 * forward to the message-typed names these handlers use. A message of status 0 reaches the listener.
 */
public abstract class BaseMessageV3Handler extends BaseMessageHandler {

    public BaseMessageV3Handler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType() { return getProcessorType(); }
    public int getProcessorType() { return 0; }

    @Override
    public boolean accepts(Intent intent) { return messageMatch(intent); }
    public boolean messageMatch(Intent intent) { return false; }

    @Override
    public Object extractMessage(Intent intent) { return parse(intent); }
    public Object parse(Intent intent) { return parseMessage(intent); }
    @Override
    public MessageV3 parseMessage(Intent intent) { return null; }

    /**
     * Replaces the base hook chain, so handleParsedMessage is never called from here, and report's
     * default does nothing.
     */
    @Override
    public void handleReceived(Object message) { report(message); }
    public void report(Object message) { }
    public void reportMessage(MessageV3 message) { }
    public void reportReceived(MessageV3 message) { }
    public void reportClicked(MessageV3 message) { }

    @Override
    public void handleResult(Object message, NotificationListener listener) {
        // A null parse result, which is the default, stops here, so handle and the listener run
        // only for a parsed message.
        if (message == null) {
            return;
        }
        handle(message);
        // The default getStatus is 0, so every parsed message reaches the listener unless a
        // subclass overrides it. The object must then be a MessageV3, or the cast throws
        // ClassCastException.
        if (getStatus(message) == 0) {
            notifyListener((MessageV3) message, listener);
        }
    }
    public void handle(Object message) { }
    public void handleMessage(MessageV3 message) { }
    public int getStatus(Object message) { return 0; }
    public int getMessageStatus(MessageV3 message) { return 0; }
    public void notifyListener(MessageV3 message, NotificationListener listener) { showNotification(message, listener); }
    public void showNotification(MessageV3 message, NotificationListener listener) { }

    /** After the listener took a clicked message. */
    public void onListenerNotified(MessageV3 message) { handleClicked(message); }
    public void handleClicked(Object message) { }
}
