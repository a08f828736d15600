package com.igexin.base.core.task.processor;

import com.igexin.b.a.d.Listener;

/** Makes and sorts the executor's connection tasks: which it takes, a new one for an address, its kind. */
public interface MessageProcessor {

    boolean isValid(Listener message);

    Listener newPacket(Object type, Object template);

    byte getType(Listener message);
}
