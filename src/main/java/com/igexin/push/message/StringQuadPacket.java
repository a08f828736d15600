/*
 * Holds four strings and encodes them as a chain of fields, each behind a one-byte length, in the
 * order second, first, third, fourth. decode reads them back in that same order. Both constructors
 * turn null into empty strings so that encode can take their bytes. reset sets all four fields to
 * null, so they must be set again before encoding.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.He72594ad;

public final class StringQuadPacket extends BasePacket {

    public static final int TYPE = 0x06;
    
    public String first, second, third, fourth;

    public StringQuadPacket() {
        type = TYPE;
        flags = 0x14;
        first = second = third = fourth = "";
    }

    public StringQuadPacket(String first, String second, String third, String fourth) {
        type = TYPE;
        flags = 0x14;
        this.first = first == null ? "" : first;
        this.second = second == null ? "" : second;
        this.third = third == null ? "" : third;
        this.fourth = fourth == null ? "" : fourth;
    }

    private String getThird() {
        return third;
    }

    @Override
    public final byte[] encode() {
        // getBytes without an argument uses the platform default charset, while decode names its
        // own charset, so a round trip matches only when the two agree.
        byte[] secondData = second.getBytes();
        byte[] firstData = first.getBytes();
        byte[] thirdData = third.getBytes();
        byte[] fourthData = fourth.getBytes();
        // The array holds four length bytes plus the data. If second encodes to 2 bytes and the
        // other three are empty, the array is 1+2+1+0+1+0+1+0 = 6 bytes.
        byte[] data = new byte[1 + secondData.length + 1 + firstData.length + 1 + thirdData.length + 1 + fourthData.length];
        int off = 0;
        // A string longer than 255 bytes gets a cut length byte, while all of its bytes are still
        // copied.
        data[off++] = (byte) + secondData.length;
        System.arraycopy(secondData, 0, data, off, + secondData.length);
        off += + secondData.length;
        data[off++] = (byte) + firstData.length;
        System.arraycopy(firstData, 0, data, off, + firstData.length);
        off += + firstData.length;
        data[off++] = (byte) + thirdData.length;
        System.arraycopy(thirdData, 0, data, off, + thirdData.length);
        off += + thirdData.length;
        data[off++] = (byte) + fourthData.length;
        System.arraycopy(fourthData, 0, data, off, + fourthData.length);
        return data;
    }

    @Override
    public final void decode(byte[] data) {
        String s = He72594ad._se_v1("").intern();
        int off = 0;
        try {
            // An out-of-range read ends decoding. Fields already read keep their new values, and
            // the rest keep their old ones.
            int length = data[off++] & 0xff;
            second = new String(data, off, length, s);
            off += length;
            length = data[off++] & 0xff;
            first = new String(data, off, length, s);
            off += length;
            length = data[off++] & 0xff;
            third = new String(data, off, length, s);
            off += length;
            length = data[off++] & 0xff;
            fourth = new String(data, off, length, s);
        } catch (Exception e) {
        }
    }

    @Override
    public final void reset() {
        super.reset();
        first = second = third = fourth = null;
    }
}
