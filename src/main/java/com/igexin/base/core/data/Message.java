package com.igexin.base.core.data;

import com.igexin.base.core.task.message.ReceivedMessage;

/** Base of the push SDK's messages: a type code and a reset before reuse. */
public abstract class Message extends ReceivedMessage {

    @Override
    public int getType() {
        return 0;
    }

    public void reset() {
    }
}
