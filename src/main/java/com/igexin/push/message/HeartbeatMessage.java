package com.igexin.push.message;

/** A heartbeat, sent by the client and echoed by the server; it has no body. */
public final class HeartbeatMessage extends BasePacket {

    public static final int TYPE = 0x00;

    public HeartbeatMessage() {
        type = TYPE;
    }

    @Override
    public final byte[] encode() {
        return new byte[0];
    }

    @Override
    public final void decode(byte[] data) {
    }
}
