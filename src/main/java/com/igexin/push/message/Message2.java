package com.igexin.push.message;

/**
 * A frame on the push connection: the frame command (1 compact, 7 signed), the body's packet type,
 * the flag bytes and the body.
 */
public class Message2 {

    public byte flags;
    public byte type;
    public byte encryptFlags;
    public byte version;
    public int extraFlags;
    public int command;
    public short length;
    public byte[] body;

    public final void setBody(byte[] body) {
        this.body = body;
        this.length = (short) (body == null ? 0 : body.length);
    }
}
