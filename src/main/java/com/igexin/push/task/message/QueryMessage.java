package com.igexin.push.task.message;

import com.igexin.push.message.BasePacket;

/** A query from the server (packet type 37); its body is kept as it came. */
public final class QueryMessage extends BasePacket {

    public static final int TYPE = 37;

    public byte[] data;

    public QueryMessage() {
        type = TYPE;
    }

    @Override
    public final byte[] encode() {
        return data == null ? new byte[0] : data;
    }

    @Override
    public final void decode(byte[] data) {
        this.data = data;
    }
}
