/*
 * Turns each outcome of the connector into a message on the client's shared handler, whose `what`
 * is the CommandType value minus one. A failure instead goes to SocketManager's check scheduling.
 */
package com.igexin.net.sender;

import android.os.Handler;
import android.os.Message;

import com.igexin.base.core.net.socket.sender.callback.ConnectCallback;
import com.igexin.log.LogUtil;
import com.igexin.push.core.ClientSettings;

/** Hands the connector's outcome to the connection handler. */
final class SocketConnectCallback implements ConnectCallback {

    private final SocketManager manager;

    SocketConnectCallback(SocketManager manager) {
        this.manager = manager;
    }

    private static Handler handler() {
        return ClientSettings.Singleton.getInstance().messageHandler;
    }

    @Override
    public void onCancelled() {
        // RETRY - 1 gives `what` 0, the case for a closed connection task.
        handler().sendEmptyMessage(CommandType.RETRY - 1);
    }

    @Override
    public void onFailed(Exception error) {
        // Only the error text is logged here. The follow-up is left to the manager.
        LogUtil.log(error.toString());
        SocketManager.scheduleCheck(manager);
    }

    @Override
    public void onConnected(java.net.Socket socket) {
        // The connected socket travels in Message.obj, on a message obtained for the same handler
        // it is sent to.
        handler().sendMessage(Message.obtain(handler(), CommandType.SOCKET - 1, socket));
    }

    @Override
    public void onConnecting() {
        handler().sendEmptyMessage(CommandType.CONNECTED - 1);
    }
}
