package com.igexin.base.core.task.message;

import com.igexin.base.core.task.api.Task;

/** A message read from the push connection, on its way to the scheduler's handlers. */
public abstract class ReceivedMessage implements Task {

    public volatile boolean processed;
    public long handlerId;
    public boolean discarded;

    @Override
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    @Override
    public long getHandlerId() {
        return handlerId;
    }

    @Override
    public boolean isDiscarded() {
        return discarded;
    }
}
