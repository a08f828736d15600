package com.igexin.base.core.net.channel.socket.callback;

import com.igexin.net.sender.Packet;

/** What the packet sender reports: each packet sent, and how it ends. */
public interface TaskCallback {

    void onClosed();

    void onError(Exception error);

    void onSent(Packet packet);
}
