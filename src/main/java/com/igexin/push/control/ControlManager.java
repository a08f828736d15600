package com.igexin.push.control;

import com.igexin.push.core.PushConfig;
import com.igexin.push.message.BasePacket;

/**
 * The SDK's connection control: it keeps the connection's state, hands the connection's packets and
 * events to its callback (the command dispatcher) and sends packets through the connection's sender.
 */
public class ControlManager {

    public static String LOG_PREFIX = "";

    /** Sends one packet over the push connection; true when it was written. */
    public interface Sender {
        boolean send(String id, BasePacket packet, boolean withTimeout);
    }

    private static volatile ControlCallback callback;
    public static volatile Sender sender;
    private static volatile boolean running;
    private static volatile boolean connected;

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

    /** Starts (or stops) the connection control; a start tells the callback. */
    public static void init(boolean start) {
        setRunning(start);
        ControlCallback cb = callback;
        if (start && cb != null) {
            cb.onStart();
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Set by the connection when it is up or down. */
    public static void setConnected(boolean value) {
        connected = value;
        if (!value) {
            PushConfig.authenticated = false;
        }
    }

    /** Drops the connection's state: not connected, not logged in. */
    public static void reset() {
        setConnected(false);
        PushConfig.running = false;
    }

    /** Lets the connection start again. */
    public static void resume() {
        setRunning(true);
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

    /**
     * Sends a packet to the connection. Returns -1 for a missing id or packet, 0 when it was sent or
     * when there is no connection (the outbound queue keeps it for a resend), -2 when sending failed.
     */
    public int sendPacket(String id, BasePacket packet, boolean withTimeout) {
        if (id == null || packet == null) {
            return -1;
        }
        Sender s = sender;
        if (!connected || s == null) {
            return 0;
        }
        return s.send(id, packet, withTimeout) ? 0 : -2;
    }

    /** Push was turned off: stop the connection and tell the callback. */
    public void shutdown() {
        setRunning(false);
        reset();
        ControlCallback cb = callback;
        if (cb != null) {
            cb.onStop();
        }
    }
}
