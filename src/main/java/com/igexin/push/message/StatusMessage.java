package com.igexin.push.message;

/** The server's connection status: one status byte, 0 when the client must connect again. */
public final class StatusMessage extends BasePacket {

    public static final int TYPE = 0x61;

    public int status;

    public StatusMessage() {
        type = TYPE;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) status};
    }

    @Override
    public final void decode(byte[] data) {
        status = data == null || data.length == 0 ? 0 : data[0] & 0xff;
    }
}
