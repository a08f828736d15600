package com.igexin.push.task.command;

import com.igexin.net.sender.SocketManager;

/** Closes the push connection and its reader and writer. */
public final class StopCommand implements Runnable {

    @Override
    public void run() {
        SocketManager.getInstance().closeAll();
    }
}
