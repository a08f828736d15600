package com.igexin.push.task.command;

import com.igexin.net.sender.SocketManager;

/** Asks the push connection to (re)connect. */
public final class StartCommand implements Runnable {

    @Override
    public void run() {
        SocketManager.getInstance().notifyTick();
    }
}
