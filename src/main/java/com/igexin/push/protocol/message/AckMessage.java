package com.igexin.push.protocol.message;

import com.igexin.push.message.BasePacket;

/** The server's acknowledgement of a sent packet; the dispatcher only tells it apart by type. */
public final class AckMessage extends BasePacket {

    public static final int TYPE = 0x07;

    public AckMessage() {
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
