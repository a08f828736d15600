package com.igexin.net.sender;

import com.igexin.base.core.net.PacketTemplate;

/**
 * A task on the push connection (connect, read, write): {@link #readLoop()} does its work on a thread
 * of its own, then {@link #onClosed()} reports how it ended.
 */
public abstract class SocketTask implements Runnable {

    public enum State {
        NONE, RUNNING, SUCCESS, CONNECTED, FAILED, CANCELLED
    }

    public final int code;
    public PacketTemplate template;
    public volatile State state = State.NONE;
    public String errorMessage;
    public volatile boolean running = true;
    public volatile boolean finished;
    public volatile boolean done;

    public SocketTask(int code, PacketTemplate template) {
        this.code = code;
        this.template = template;
    }

    public int getCode() {
        return code;
    }

    public void readLoop() {
    }

    public void onClosed() {
        finished = true;
    }

    public void cancel() {
        running = false;
        state = State.CANCELLED;
    }

    public final boolean isCancelled() {
        return state == State.CANCELLED;
    }

    @Override
    public final void run() {
        try {
            readLoop();
        } catch (Throwable e) {
            if (state != State.CANCELLED) {
                state = State.FAILED;
                errorMessage = e.toString();
            }
        } finally {
            onClosed();
        }
    }
}
