package com.igexin.push.control;

import com.igexin.net.sender.CommandType;
import com.igexin.net.sender.SocketManager;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.task.ReconnectBackoff;

/**
 * The control side of the push connection. When every connection task has closed (FINISH) it tells the
 * callback that an online client's connection was lost, waits the reconnect backoff, then tells the
 * connection to connect again.
 */
public class ControlDispatcher {

    public static void dispatch(int command) {
        if (command == CommandType.FINISH) {
            if (PushConfig.running) {
                ControlManager.dispatchEvent(new DisconnectEvent());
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
