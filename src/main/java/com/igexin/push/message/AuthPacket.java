/*
 * Builds and parses an authentication packet of type 0x60 whose body is a chain of length-prefixed
 * fields. encode writes a zero kind byte, then the appId bytes behind a one-byte length, then the
 * public key from SecurityHelper behind a two-byte length, then a digest of the current time in
 * seconds behind a one-byte length. decode reads a kind byte and then three fields, each behind a
 * one-byte length, into kind, appId, payload and suffix. appId must be non-null before encode.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.core.util.ByteUtil;
import com.igexin.push.util.SecurityHelper;

public final class AuthPacket extends BasePacket {

    public static final int TYPE = 0x60;
    
    public String appId;
    private String suffix;
    private byte[] payload;
    private byte kind;
    
    public AuthPacket() {
        type = TYPE;
        flags = 0x04;
        // Sets bit 4 of the inherited version byte and keeps its other bits, so the default 0x0b
        // becomes 0x1b.
        version = (byte) (version | 0x01 << 4);
    }

    @Override
    public final byte[] encode() {
        byte[] appIdData = appId.getBytes();
        // The suffix is a digest of the current Unix time in whole seconds, narrowed to an int
        // before it is turned into bytes.
        byte[] suffixData = SecurityHelper.digest(ByteUtil.intToBytes((int) (System.currentTimeMillis() / 1000)));
        byte[] publicKey = SecurityHelper.getPublicKey();
        byte[] data = new byte[1 // kind
                            + 1 // appId.length
                            + appIdData.length
                            + 2 // publicKey.length
                            + publicKey.length
                            + 1 // suffix.length
                            + suffixData.length];
        data[0] = 0x00;
        // The length must fit in one byte, because the cast keeps only the low eight bits of
        // larger lengths.
        data[1] = (byte) + appIdData.length;
        // copy returns the number of bytes it copied, so off becomes 2 plus the appId length,
        // which is the index just after appId.
        int off = ByteUtil.copy(appIdData, 0, data, 2, appIdData.length) + 2;
        off += ByteUtil.writeShort((short) publicKey.length, data, off);
        off += ByteUtil.copy(publicKey, 0, data, off, publicKey.length);
        data[off] = (byte) + suffixData.length;
        ByteUtil.copy(suffixData, 0, data, off + 1, suffixData.length);
        return data;
    }

    private static String decodeString(byte[] data, int off, int length) {
        try {
            return new String(data, off, length, He72594ad._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void decode(byte[] data) {
        // A read past the end of data ends decoding without an error, and the fields not yet
        // reached keep their earlier values.
        try {
            int off = 0;
            kind = data[off++];
            // Masking with 0xff reads the length byte as unsigned, giving 0 to 255.
            int length = data[off++] & 0xff;
            appId = decodeString(data, off, length);
            off += length;
            length = data[off++] & 0xff;
            payload = new byte[length];
            System.arraycopy(data, off, payload, 0, length);
            off += length;
            length = data[off++] & 0xff;
            suffix = decodeString(data, off, length);
        } catch (Exception e) {
        }
    }

}
