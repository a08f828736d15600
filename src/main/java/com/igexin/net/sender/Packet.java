package com.igexin.net.sender;

/**
 * An outbound packet in the sender's queue: {@code body} is what the codec encodes, {@code content}
 * what it was made from. A packet with a timeout (seconds) and a {@link TimeoutHandler} waits after
 * sending for its answer; {@link #finish()} ends that wait.
 */
public class Packet {

    public Object body;
    public Object content;
    public long timeout;
    public long sendTime;
    public TimeoutHandler timeoutHandler;
    public volatile boolean finished;

    public Packet(Object body) {
        this.body = body;
        this.content = body;
    }

    public void finish() {
        finished = true;
    }

    /** Decides when a sent packet has waited too long for its answer. */
    public interface TimeoutHandler {

        boolean isExpired(long now, Packet packet);

        void onExpired();

        long remainingTime(long now, Packet packet);
    }
}
