package com.igexin.push.message;

/** One entry of a BatchPacket: type, one-byte length, text. */
public class ListItem {

    public byte type;
    public String value;

    public byte[] encode() {
        byte[] text = value == null ? new byte[0] : value.getBytes();
        byte[] data = new byte[2 + text.length];
        data[0] = type;
        data[1] = (byte) text.length;
        System.arraycopy(text, 0, data, 2, text.length);
        return data;
    }
}
