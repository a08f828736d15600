/*
 * Tests MessageCodec, the frame codec made by MessageCodec.create. Encode turns a packet into a
 * signed frame, and decode reads it back through a StreamReader. The static lastSequence is shared
 * by every decode and by both tests, so it is reset to -1 before each independent frame.
 * HiddenDigest is installed once before the class runs, so the signing digest can be resolved.
 */
package com.igexin.push.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.base.core.net.PacketTemplate;
import com.igexin.net.sender.StreamReader;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.PingPacket;
import com.igexin.push.message.StatusMessage;
import com.igexin.push.message.SyncMessage;
import com.igexin.push.task.message.QueryMessage;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCodecTest {

    @BeforeClass
    public static void nameHiddenDigest() {
        HiddenDigest.install();
    }

    // Each frame as the first of a connection (ConnectionController resets the last sequence per connection).
    private static Object roundTrip(PacketTemplate codec, BasePacket packet) throws Exception {
        // Resetting the shared sequence means a sequence left by an earlier frame or test cannot
        // make this frame look like a replay.
        MessageCodec.lastSequence = -1;
        byte[] frame = (byte[]) codec.encode(null, packet);
        return codec.decode(null, new StreamReader(new ByteArrayInputStream(frame)));
    }

    /**
     * Builds an ExtendedPacket with empty texts, timestamp 77 and an eight-byte payload. The flags
     * select body processing, and SocketManagerTest reuses this helper.
     */
    public static ExtendedPacket extended(int flags) {
        ExtendedPacket packet = new ExtendedPacket();
        packet.charset = "UTF-8";
        packet.text = "";
        packet.tag = "";
        packet.extra = "";
        packet.timestamp = 77L;
        packet.payload = new byte[] {1, 2, 3, 4, 5, 6, 7, 8};
        packet.flags = (byte) flags;
        return packet;
    }

    // Each packet type the converter knows comes back from its signed frame as that type's packet.
    @Test
    public void everyPacketTypeRoundTripsThroughTheFrameCodec() throws Exception {
        PacketTemplate codec = MessageCodec.create();
        // The type numbers pair by index with the packets and expected classes below; the decoded
        // class must follow the type carried in the frame.
        int[] types = {20, 5, 0, 9, 97, 37};
        BasePacket[] packets = {new AuthMessage(), new PingPacket(), new HeartbeatMessage(), new SyncMessage(),
                new StatusMessage(), new QueryMessage()};
        Class<?>[] expected = {AuthMessage.class, PingPacket.class, HeartbeatMessage.class, SyncMessage.class,
                StatusMessage.class, QueryMessage.class};
        for (int i = 0; i < types.length; i++) {
            packets[i].type = types[i];
            assertEquals(expected[i], roundTrip(codec, packets[i]).getClass());
        }
        ExtendedPacket in = (ExtendedPacket) roundTrip(codec, extended(0));
        assertEquals(77L, in.timestamp);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) in.payload);
    }

    // Compressed (0x80) and encrypted (0x10) bodies are restored; the signature and the sequence
    // number guard the frame: a changed body or a replayed frame is refused, and a refusal keeps the
    // last accepted sequence, so the frame replayed again is refused too.
    @Test
    public void compressedEncryptedBodiesAndTheFrameGuards() throws Exception {
        PacketTemplate codec = MessageCodec.create();
        // 0x90 sets both the compressed bit 0x80 and the encrypted bit 0x10, so the payload passes
        // through both steps in each direction.
        ExtendedPacket in = (ExtendedPacket) roundTrip(codec, extended(0x90));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) in.payload);

        byte[] frame = (byte[]) codec.encode(null, extended(0));
        byte[] changed = frame.clone();
        // Flipping the low bit of the last byte alters the frame after signing, so decode refuses
        // it by returning null.
        changed[changed.length - 1] ^= 1;
        // Reset so the intact frame is read as the first of a connection.
        MessageCodec.lastSequence = -1;
        assertNull(codec.decode(null, new StreamReader(new ByteArrayInputStream(changed))));
        MessageCodec.lastSequence = -1;
        assertTrue(codec.decode(null, new StreamReader(new ByteArrayInputStream(frame))) instanceof ExtendedPacket);
        // Records the sequence the intact frame set; each replay below must leave it unchanged.
        int accepted = MessageCodec.lastSequence;
        for (int replay = 0; replay < 2; replay++) {
            try {
                codec.decode(null, new StreamReader(new ByteArrayInputStream(frame)));
                fail("a replayed frame was read");
            } catch (Exception expectedReplay) {
                assertEquals(accepted, MessageCodec.lastSequence);
            }
        }
    }
}
