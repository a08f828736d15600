package com.igexin.push.message;

/** The header fields of a push frame while it is written or read. */
public final class FrameHeader {

    public int magic;
    public int bodyFlag;
    public int command;
    public int headerLength;
    public int extraFlags;
    public int flags;
    public int otherFlags;
    public int sequence;
    public int timestamp;
    public int signatureLength;
    public int extraFlagFirst;
    public int extraFlagSecond;
    public int extraFlagThird;
    public int extraFlagFourth;
    public byte encryptFlags;
    public byte compressFlags;
    public byte[] signature;

    /** Splits a flag byte: bits 0xC0 say compression (0x80 = GZIP), bits 0x30 encryption. */
    public final void parseFlags(byte value) {
        compressFlags = (byte) (value & 0xC0);
        encryptFlags = (byte) (value & 0x30);
        otherFlags = value & 0x0F;
    }
}
