package com.igexin.base.core.net.channel.socket.callback;

/** How the socket reader ends. */
public interface SocketCallback {

    void onClosed();

    void onError(Exception error);

    void onIdle();
}
