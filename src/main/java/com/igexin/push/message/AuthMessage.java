package com.igexin.push.message;

/** The server's answer to a login: one result byte, 1 when the client is accepted. */
public final class AuthMessage extends BasePacket {

    public static final int TYPE = 0x14;

    public int result;

    public AuthMessage() {
        type = TYPE;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) result};
    }

    @Override
    public final void decode(byte[] data) {
        result = data == null || data.length == 0 ? 0 : data[0] & 0xff;
    }
}
