package com.vivo.push;

import android.content.Context;

/** A handler for one command: run() hands the command to the handler's hook. */
public abstract class BaseHandler implements Runnable {
    protected Context context;
    private final PushCommand command;

    public BaseHandler(PushCommand command) {
        this.command = command;
        this.context = PushClient.getInstance().getContext();
    }

    public abstract void handleCommand(PushCommand pushCommand);

    @Override
    public final void run() {
        handleCommand(this.command);
    }
}
