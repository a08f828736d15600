package com.igexin.net.sender;

/**
 * For each command (index = command - 1), the case of {@link SocketHandler#handleMessage} that runs it:
 * 1 connect, 3 attach the socket, 4 report the end once every task has closed, 5 tear down, 6 control;
 * 0 none.
 */
final class CommandSwitchMap {

    static final int[] INDEX = {4, 3, 0, 0, 5, 1, 5, 6};

    private CommandSwitchMap() {
    }
}
