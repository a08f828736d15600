package com.igexin.net.sender;

/**
 * Commands of the connection handler; {@code Handler.what} is a command minus one. SOCKET, FINISH
 * and CHECK are also what the connection tells the control side ({@code ControlDispatcher.dispatch}).
 */
public final class CommandType {

    public static final int RETRY = 1;          // a connection task has closed
    public static final int SOCKET = 2;         // a socket is connected (Message.obj)
    public static final int CONNECTED = 3;      // a connect attempt has started
    public static final int FINISH = 4;         // every task is closed
    public static final int TICK = 5;           // reset the connection
    public static final int RECONNECT_DONE = 6; // the wait before connecting again is over
    public static final int CHECK = 7;          // an error: tear the connection down
    public static final int CONTROL = 8;        // hand over to the control side

    private static final int[] CODES = {RETRY, SOCKET, CONNECTED, FINISH, TICK, RECONNECT_DONE, CHECK, CONTROL};

    private CommandType() {
    }

    public static int[] codes() {
        return CODES.clone();
    }
}
