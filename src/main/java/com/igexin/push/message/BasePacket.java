/*
 * Common base for the push packets. It holds a message type, a header flag byte and a version
 * byte, and declares encode and decode so subclasses can turn a body into bytes and back.
 * charsetFlag and charsetName map a charset name to a six-bit code and back, and subclasses merge
 * that code into their own flag bytes. The codes share values with the TYPE_ constants, which
 * charsetName uses as its case labels.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.core.data.Message;

public abstract class BasePacket extends Message {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    
    public static final int FLAG_BINARY = 0xC0;
    public static final int TYPE_SIXTEEN = 0x10;
    public static final int TYPE_SEVENTEEN = 0x11;
    public static final int TYPE_TWENTY_FIVE = 0x19;
    public static final int TYPE_TWENTY_SIX = 0x1A;
    public static final int TYPE_TWENTY_SEVEN = 0x1B;
    public static final int TYPE_THIRTY_THREE = 0x21;
    
    public int type;
    public byte flags;
    /**
     * This is the default version, and subclasses may OR extra bits into it, as the AuthPacket
     * constructor does.
     */
    public byte version = 0x0b;

    // Charset code stored in the low six bits of a flag byte
    public static int charsetFlag(String charset) {
        // A name that matches nothing falls back to code 0x01, the same code as the first match,
        // so encoding does not fail on an unknown name. A null charset throws NullPointerException
        // from equals.
        return charset.equals(He72594ad._se_v1("").intern()) ? 0x01
                : charset.equals(He72594ad._se_v1("").intern()) ? 0x02
                        : charset.equals(He72594ad._se_v1("").intern()) ? 0x10
                                : charset.equals(He72594ad._se_v1("").intern()) ? 0x11
                                        : charset.equals(He72594ad._se_v1("").intern()) ? 0x19
                                                : charset.equals(He72594ad._se_v1("").intern()) ? 0x1a
                                                        : charset.equals(He72594ad._se_v1("").intern()) ? 0x1b
                                                                : charset.equals(He72594ad._se_v1("").intern()) ? 0x21 : 0x01;
    }

    public static String charsetName(byte flags) {
        // This name is used for code 0x01 and for any code that has no case below.
        String charset = He72594ad._se_v1("").intern();
        // Only the low six bits hold the code, and the top two bits belong to the caller. For
        // flags 0xD9, the masked value is 0x19, which selects the TYPE_TWENTY_FIVE branch.
        switch (flags & 0x3f) {
        case TYPE_TWO:
            charset = He72594ad._se_v1("").intern();
            break;
        case TYPE_SIXTEEN:
            charset = He72594ad._se_v1("").intern();
            break;
        case TYPE_SEVENTEEN:
            charset = He72594ad._se_v1("").intern();
            break;
        case TYPE_TWENTY_FIVE:
            charset = He72594ad._se_v1("").intern();
            break;
        case TYPE_TWENTY_SIX:
            charset = He72594ad._se_v1("").intern();
            break;
        case TYPE_TWENTY_SEVEN:
            charset = He72594ad._se_v1("").intern();
            break;
        case TYPE_THIRTY_THREE:
            charset = He72594ad._se_v1("").intern();
            break;
        }
        return charset;
    }

    @Override
    public final int getType() {
        return type;
    }

    public abstract byte[] encode();

    public abstract void decode(byte[] data);

    @Override
    public void reset() {
    }
}
