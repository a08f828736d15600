/*
 * Holds one pass-through message. The PassThroughTask's callback field and context are read only
 * when run executes, so it sees their values at that moment.
 */
package com.vivo.push.action;

import com.vivo.push.model.UnvarnishedMessage;

/** Hands a pass-through message to the app's callback. */
final class PassThroughRunnable implements Runnable {
    private final PassThroughTask task;
    private final UnvarnishedMessage message;

    PassThroughRunnable(PassThroughTask task, UnvarnishedMessage message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        this.task.callback.onTransmissionMessage(PassThroughTask.getContext(this.task), this.message);
    }
}
