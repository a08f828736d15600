package com.igexin.base.core.net.channel.socket;

/** Commands to the push connection: start it, or stop it. */
public final class SocketCommands {

    public static final int START = 1;
    public static final int STOP = 2;

    private SocketCommands() {
    }
}
