/*
 * Runs on whatever thread executes it. The callback and the context are read from the
 * SkipActionHandler when run is called, not when the task is built.
 */
package com.vivo.push.action;

import com.vivo.push.model.UPSNotificationMessage;

/** Tells the app's callback that its notification was clicked. */
final class MessageCallbackTask implements Runnable {
    private final SkipActionHandler handler;
    private final UPSNotificationMessage message;

    MessageCallbackTask(SkipActionHandler handler, UPSNotificationMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        this.handler.callback.onNotificationMessageClicked(SkipActionHandler.contextOf(this.handler), this.message);
    }
}
