package com.igexin.base.core.data;

/** Base of the push SDK's messages: a type code and a reset before reuse. */
public abstract class Message {

    public int getType() {
        return 0;
    }

    public void reset() {
    }
}
