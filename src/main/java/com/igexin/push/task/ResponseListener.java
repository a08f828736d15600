package com.igexin.push.task;

import com.igexin.net.sender.Packet;
import com.igexin.net.sender.SocketManager;

/**
 * Waits for the server's answer to a sent packet for the packet's timeout (seconds); when none came in
 * time the connection is torn down and made again.
 */
public final class ResponseListener implements Packet.TimeoutHandler {

    @Override
    public boolean isExpired(long now, Packet packet) {
        return remainingTime(now, packet) <= 0L;
    }

    @Override
    public void onExpired() {
        SocketManager.getInstance().requestRetry();
    }

    @Override
    public long remainingTime(long now, Packet packet) {
        return packet.sendTime + packet.timeout * 1000L - now;
    }
}
