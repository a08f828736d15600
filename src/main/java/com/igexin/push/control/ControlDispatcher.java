package com.igexin.push.control;

import com.igexin.net.sender.CommandType;
import com.igexin.net.sender.SocketManager;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.AuthPacket;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.task.ReconnectBackoff;

/**
 * The control side of the push connection. When a socket is attached (SOCKET) it sends the client's login;
 * when every connection task has closed (FINISH) it tells the callback that an online client's connection
 * was lost and, while the connection control runs, waits the reconnect backoff, then tells the connection
 * to connect again.
 */
public class ControlDispatcher {

    public static void dispatch(int command) {
        if (command == CommandType.SOCKET) {
            AuthPacket login = new AuthPacket();
            login.appId = PushConfig.appId;
            ClientSettings.Singleton.getInstance().controlManager.sendPacket(PushConfig.appId, login, false);
        } else if (command == CommandType.FINISH) {
            if (PushConfig.running) {
                ControlManager.dispatchEvent(new DisconnectEvent());
            }
            if (!ControlManager.isRunning()) {
                return;
            }
            long delay = new ReconnectBackoff().nextDelay();
            ClientSettings.Singleton.getInstance().messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SocketManager.getInstance().onReconnectDone();
                }
            }, delay);
        }
    }
}
