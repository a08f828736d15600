package com.igexin.push.control;

import com.igexin.base.core.net.channel.socket.SocketCommands;
import com.igexin.net.sender.SocketManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.BasePacket;
import com.igexin.push.protocol.event.CloseEvent;

/**
 * The SDK's connection control: it starts and stops the push connection (SocketManager, through
 * ConnectionController's commands), hands the connection's
 * packets and events to its callback (the command dispatcher) and sends packets through ConnectionController.
 */
public class ControlManager {

    public static String LOG_PREFIX = "";

    private static final ConnectionController controller = new ConnectionController();

    private static volatile ControlCallback callback;
    private static volatile boolean running;

    public static void setCallback(ControlCallback cb) {
        callback = cb;
    }

    /** A packet read from the connection goes to the callback. */
    public static void dispatchPacket(BasePacket packet) {
        ControlCallback cb = callback;
        if (cb != null && packet != null) {
            cb.handle(packet);
        }
    }

    /** A connection event (close, disconnect) goes to the callback. */
    public static void dispatchEvent(Object event) {
        ControlCallback cb = callback;
        if (cb != null) {
            cb.onEvent(event);
        }
    }

    /** Starts (or stops) the connection control; a start asks the connection to connect and tells the callback. */
    public static void init(boolean start) {
        setRunning(start);
        if (start) {
            controller.connectIfReady();
            ConnectionController.handleCommand(SocketCommands.START);
        }
        ControlCallback cb = callback;
        if (start && cb != null) {
            cb.onStart();
        }
    }

    /** Whether the push connection has a socket. */
    public static boolean isConnected() {
        return SocketManager.getInstance().socket != null;
    }

    /** Drops the login state; the connection is asked to check itself. */
    public static void reset() {
        PushConfig.authenticated = false;
        PushConfig.running = false;
        SocketManager.getInstance().requestRestart();
    }

    /** Lets the connection start again. */
    public static void resume() {
        setRunning(true);
        SocketManager.getInstance().notifyTick();
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean value) {
        running = value;
    }

    /** The server accepted the login: the connection now carries the client's packets. */
    public void onLogin() {
        PushConfig.running = true;
    }

    /** Sends a packet by ConnectionController's rules (see {@link ConnectionController#sendPacket}). */
    public int sendPacket(String id, BasePacket packet, boolean withTimeout) {
        return controller.sendPacket(id, packet, withTimeout);
    }

    /** Push was turned off: stop the connection and tell the callback (then the close event). */
    public void shutdown() {
        setRunning(false);
        PushConfig.authenticated = false;
        PushConfig.running = false;
        ConnectionController.handleCommand(SocketCommands.STOP);
        ControlCallback cb = callback;
        if (cb != null) {
            cb.onStop();
        }
        dispatchEvent(new CloseEvent());
    }
}
