/*
 * Encodes and decodes a ping packet of type 0x05. The body is one flag byte, then text behind a
 * 2-byte length when the has-text bit is set, then an 8-byte counter. The flag byte carries the
 * request bit 0x40 and the has-text bit 0x80, and when text is present it also carries a charset
 * code in its low six bits. decode logs the counter it reads.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.core.util.ByteUtil;

public final class PingPacket extends BasePacket {

    public static final int TYPE = 0x05;
    
    private static final int FLAG_HAS_TEXT = 0x80;
    private static final int FLAG_REQ = 0x40;

    public String charset;
    public String text;
    public boolean requestFlag;
    public boolean hasText; // has text
    public long counter;
    
    public PingPacket() {
        type = TYPE;
    }

    @Override
    public final byte[] encode() {
        // This local flags hides the inherited header flags field, and encode leaves that field
        // unchanged.
        byte flags = 0x00;
        if (requestFlag) {
            flags |= FLAG_REQ;
        }
        byte[] textData = null;
        int textDataLength = 0;
        int off = 0;
        if (hasText) {
            flags |= FLAG_HAS_TEXT;
            try {
                // A null text or an unknown charset leaves textData null. The packet then carries
                // a zero length and no text bytes but keeps the has-text bit.
                textData = text.getBytes(charset);
            } catch (Exception e) {
            }
            textDataLength = (textData == null ? 0 : textData.length);
            flags |= charsetFlag(charset);
        }
        // With 2 text bytes the array is 1 + (2 + 2) + 8 = 13 bytes, and without text it is 9
        // bytes.
        byte[] data = new byte[1          // flags
                               + (hasText ? (2 + textDataLength) : 0)
                               + 8];          // counter
        data[off++] = flags;
        if (hasText) {
            off += ByteUtil.writeShort(textDataLength, data, off);
            if (textData != null) {
                off += ByteUtil.copy(textData, 0, data, off, textDataLength);
            }
        }
        ByteUtil.writeLong(counter, data, off);
        return data;
    }

    @Override
    public final void decode(byte[] data) {
        int off = 0;
        byte flags = data[off++];
        requestFlag = (flags & FLAG_REQ) != 0;
        hasText = (flags & FLAG_HAS_TEXT) != 0;
        if (hasText) {
            charset = charsetName(flags);
            int length = ByteUtil.readShort(data, off);
            // off jumps past the 2-byte length and the text, so it lands on the counter.
            off += length + 2;
            try {
                // Text starts at the fixed index 3, right after the flag byte and the 2-byte
                // length.
                text = new String(data, 3, length, charset);
            } catch (Exception e) {
            }
        }
        // A body that has no counter bytes leaves counter unchanged and logs nothing.
        if (data.length > off) {
            counter = ByteUtil.readLong(data, off);
            LogUtil.log(new StringBuilder(He72594ad._se_v1("")
                    .intern()).append(counter).toString());
        }
    }

    @Override
    public final void reset() {
        super.reset();
        text = null;
        charset = null;
    }
}
