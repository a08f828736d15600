package com.igexin.base.core.net.socket.sender.callback;

import java.net.Socket;

/** How a connect attempt to the push server ends. */
public interface ConnectCallback {

    void onCancelled();

    void onFailed(Exception error);

    void onConnected(Socket socket);

    void onConnecting();
}
