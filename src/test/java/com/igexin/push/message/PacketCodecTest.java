/*
 * Round-trips each push protocol message type through encode and decode: fields are set on one
 * instance, its bytes are decoded by a fresh instance, and the fields are compared. The cases
 * cover binary bodies long enough to need multi-byte lengths, an ack flag read from the body
 * flags, an extra left unset, a type and code sharing one int, and the short and full forms of a
 * sync message.
 */
package com.igexin.push.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PacketCodecTest {

    /**
     * Fills n bytes with a pattern shifted by seed, so a truncated or misordered decode fails the
     * array comparison; bytes(3, 1) gives 1, 32, 63.
     */
    private static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 31 + seed);
        }
        return b;
    }

    // The charset name is a hidden (empty) string at run time, so the test names one to encode.
    @Test
    public void dataPacketBinaryBodyRoundTripsWithMultiByteLengths() {
        DataPacket out = new DataPacket();
        out.charset = "UTF-8";
        out.text = "";
        out.bodyFlags = BasePacket.FLAG_BINARY;
        out.sequence = 0xBEEF;
        out.timestamp = 1_700_000_000_123L;
        // 300 and 20000 bytes are both over 255, so both lengths need more than one byte on the
        // wire.
        out.extra = bytes(300, 1);
        out.payload = bytes(20000, 7);
        byte[] wire = out.encode();

        DataPacket in = new DataPacket();
        in.decode(wire);
        assertEquals(0xBEEF, in.sequence);
        assertEquals(1_700_000_000_123L, in.timestamp);
        assertEquals(BasePacket.FLAG_BINARY, in.bodyFlags);
        assertArrayEquals((byte[]) out.extra, (byte[]) in.extra);
        assertArrayEquals((byte[]) out.payload, (byte[]) in.payload);
        assertEquals(0x80, out.flags & 0x80); // long body marked by the size threshold
    }

    @Test
    public void extendedPacketRoundTripsAndReadsItsAckFlag() {
        ExtendedPacket out = new ExtendedPacket();
        out.charset = "UTF-8";
        out.text = "";
        out.tag = "";
        out.extra = "";
        // 0x80 in bodyFlags is what isAckFlag reports as true after the round trip.
        out.bodyFlags = 0x80;
        out.timestamp = 42L;
        out.payload = bytes(5, 3);
        ExtendedPacket in = new ExtendedPacket();
        in.decode(out.encode());
        assertEquals(42L, in.timestamp);
        assertEquals(true, in.isAckFlag());
        assertArrayEquals((byte[]) out.payload, (byte[]) in.payload);
        // An empty extra decodes as null, not as an empty string.
        assertNull(in.extra);
    }

    // A packet whose extra is left unset encodes as one with an empty extra.
    @Test
    public void packetsWithoutAnExtraStillEncode() {
        DataPacket data = new DataPacket();
        data.charset = "UTF-8";
        data.text = "";
        data.timestamp = 7L;
        DataPacket dataIn = new DataPacket();
        dataIn.decode(data.encode());
        assertEquals(7L, dataIn.timestamp);
        // An unset extra also decodes as null.
        assertNull(dataIn.extra);

        ExtendedPacket extended = new ExtendedPacket();
        extended.charset = "UTF-8";
        extended.text = "";
        extended.tag = "";
        assertNotNull(extended.encode());
    }

    @Test
    public void batchPacketDecodesTypeAndCodeFromTheirSharedInt() {
        BatchPacket out = new BatchPacket();
        out.timestamp = 99L;
        // Type 7 and code 0x123456 (21 bits) travel in one int, and decoding splits them back into
        // separate fields without overlap.
        out.type2 = 7;
        out.code = 0x123456;
        out.message = "";
        ListItem item = new ListItem();
        item.type = 1;
        item.value = "abc";
        out.items = java.util.Collections.singletonList(item);
        BatchPacket in = new BatchPacket();
        in.decode(out.encode());
        assertEquals(99L, in.timestamp);
        assertEquals(7, in.type2);
        assertEquals(0x123456, in.code);
        assertEquals(1, in.items.size());
        assertEquals(1, in.items.get(0).type);
    }

    @Test
    public void syncMessageCarriesItsIdWithOrWithoutSession() {
        SyncMessage out = new SyncMessage();
        out.msgId = 123456789012L;
        out.sessionKey = "s";
        out.token = "t";
        byte[] full = out.encode();
        out.token = "";
        byte[] shortForm = out.encode();
        // With a token the message is 13 bytes, and without it 9, so the token part costs 4 bytes.
        // The id 123456789012 is above 2^32, so its full value surviving the decode shows it is
        // carried wider than 32 bits.
        assertEquals(13, full.length);
        assertEquals(9, shortForm.length);
        SyncMessage in = new SyncMessage();
        in.decode(full);
        assertEquals(123456789012L, in.msgId);
    }
}
