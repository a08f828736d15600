package com.igexin.push.connect.message;

/** A framed body to be sent on the push connection. */
public class Message {

    public byte[] data;
    public int length;
    public byte type;
}
