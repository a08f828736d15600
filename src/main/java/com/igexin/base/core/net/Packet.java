package com.igexin.base.core.net;

import com.igexin.base.core.task.Listener;
import com.igexin.net.sender.SocketManager;

/** A scheduler task that puts a message into the push connection's send queue. */
public class Packet extends Listener {

    public Object message;

    public Packet(Object message) {
        this.message = message;
    }

    @Override
    public void execute() {
        SocketManager.getInstance().enqueue(new com.igexin.net.sender.Packet(message));
    }
}
