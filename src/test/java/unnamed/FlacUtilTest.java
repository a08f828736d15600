/*
 * Builds a FLAC byte stream in memory and reads it back through FlacUtil. The blocks are
 * STREAMINFO, a seek table, Vorbis comments and a picture, optionally preceded by an ID3v2 tag.
 * Input is a minimal ExtractorInput over a byte array whose separate read and peek positions let
 * the test check the order FlacUtil expects. It peeks the signature, resets, checks for ID3
 * metadata, checks the header, then reads metadata blocks until one carries the last-block flag.
 * Header and sync code failures are checked to raise ParserException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** FLAC metadata, read from an input the test builds. */
public class FlacUtilTest {
    /** The extractor's input over bytes: reads move both positions, peeks only the peek position. */
    static final class Input implements ExtractorInput {
        /**
         * The whole stream; nothing is ever copied past its end.
         */
        final byte[] data;
        /**
         * Bytes consumed so far; the peek position never falls behind it.
         */
        int read;
        /**
         * Position of the next peek, moved by peekFully and reset back to read.
         */
        int peek;

        Input(byte[] data) {
            this.data = data;
        }

        @Override
        public void peekFully(byte[] target, int offset, int length) throws EOFException {
            // A peek past the end throws EOFException before copying or moving anything.
            if (peek + length > data.length) throw new EOFException();
            System.arraycopy(data, peek, target, offset, length);
            peek += length;
        }

        @Override
        public void resetPeekPosition() {
            peek = read;
        }

        @Override
        public long getPeekPosition() {
            return peek;
        }

        @Override
        public void skipFully(int length) {
            // Skipping moves peek along with read, so any pending peek is discarded.
            read += length;
            peek = read;
        }

        @Override
        public void readFully(byte[] target, int offset, int length) throws EOFException {
            // Reads check the end against the read position, not the peek position.
            if (read + length > data.length) throw new EOFException();
            System.arraycopy(data, read, target, offset, length);
            skipFully(length);
        }
    }

    /**
     * Builds a FLAC metadata block header: bit 7 of the first byte is the last-block flag, its low
     * 7 bits the block type, then a 24-bit big-endian length; for example true, 6, 43 gives 0x86,
     * 0x00, 0x00, 0x2B.
     */
    static byte[] blockHeader(boolean last, int type, int length) {
        return new byte[] {(byte) ((last ? 0x80 : 0) | type), (byte) (length >> 16), (byte) (length >> 8), (byte) length};
    }

    static byte[] stream() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream starts with the four-byte "fLaC" marker.
        out.write("fLaC".getBytes(StandardCharsets.US_ASCII));
        // STREAMINFO is 34 bytes: minimum and maximum block size 4096, then 6 zero bytes for the
        // two 3-byte frame sizes; the last 16 bytes stay zero.
        ByteBuffer info = ByteBuffer.allocate(34);
        info.putShort((short) 4096).putShort((short) 4096).put(new byte[6]);
        // Packed fields: sample rate 44100 in the top 20 bits, channels minus one = 1 (3 bits),
        // bits per sample minus one = 15 (5 bits), and total samples 1000 in the low 36 bits.
        info.putLong((44100L << 44) | (1L << 41) | (15L << 36) | 1000L);
        out.write(blockHeader(false, 0, 34));
        out.write(info.array());
        // Two 18-byte seek points: the first has sample 0, offset 0 and 4096 samples; the second
        // has sample number -1 (all bits set) and zeros.
        ByteBuffer seek = ByteBuffer.allocate(36);
        seek.putLong(0).putLong(0).putShort((short) 4096).putLong(-1L).put(new byte[10]);
        out.write(blockHeader(false, 3, 36));
        out.write(seek.array());
        // Vorbis comment fields are little-endian: vendor length 3 and "enc", a count of 1, then
        // one comment of length 9, for 24 bytes in all.
        ByteBuffer comments = ByteBuffer.allocate(4 + 3 + 4 + 4 + 9).order(ByteOrder.LITTLE_ENDIAN);
        comments.putInt(3).put("enc".getBytes(StandardCharsets.UTF_8)).putInt(1)
                .putInt(9).put("TITLE=Abc".getBytes(StandardCharsets.UTF_8));
        out.write(blockHeader(false, 4, comments.capacity()));
        out.write(comments.array());
        // Picture fields are big-endian: type 3, MIME length 9 and "image/png", an empty
        // description, width 1, height 1, depth 24, 0 colors, then 2 data bytes, 43 bytes in all.
        ByteBuffer picture = ByteBuffer.allocate(4 + 4 + 9 + 4 + 0 + 16 + 4 + 2);
        picture.putInt(3).putInt(9).put("image/png".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .putInt(1).putInt(1).putInt(24).putInt(0).putInt(2).put(new byte[] {7, 8});
        // Only this block has the last flag set, so the read loop stops after four blocks.
        out.write(blockHeader(true, 6, picture.capacity()));
        out.write(picture.array());
        return out.toByteArray();
    }

    @Test
    public void metadataBlocksAreReadIntoStreamInfo() throws Exception {
        Input input = new Input(stream());
        assertTrue(FlacUtil.checkFlacSignature(input));
        // The signature check only peeks, and the peek is reset so peekMetadata starts from the
        // beginning again.
        input.resetPeekPosition();
        // No ID3 tag precedes the stream, so peekMetadata returns null.
        assertNull(FlacUtil.peekMetadata(input, true));
        FlacUtil.checkFlacHeader(input);
        // The holder starts with no stream info; each readMetadataBlock call returns the block's
        // last flag.
        FlacUtil.MetadataHolder holder = new FlacUtil.MetadataHolder(null);
        boolean last = false;
        int blocks = 0;
        while (!last) {
            last = FlacUtil.readMetadataBlock(input, holder);
            blocks++;
        }
        assertEquals(4, blocks);
        FlacStreamMetadata info = holder.streamInfo;
        assertEquals(44100, info.sampleRate);
        assertEquals(2, info.channels);
        assertEquals(16, info.bitsPerSample);
        // The STREAMINFO fields come back as packed above: 44100 Hz, 2 channels, 16 bits, 1000
        // samples.
        assertEquals(1000L, info.totalSamples);
        // the seek table ends at the placeholder point
        assertArrayEquals(new long[] {0}, info.seekTable.pointSampleNumbers);
        assertEquals(Arrays.asList("TITLE=Abc"), info.vorbisComments);
        assertEquals("image/png", info.pictures.get(0).mimeType);
        assertArrayEquals(new byte[] {7, 8}, info.pictures.get(0).pictureData);
    }

    @Test
    public void id3TagsAndBadHeaders() throws Exception {
        byte[] frame = "TIT2".getBytes(StandardCharsets.US_ASCII);
        // ID3v2.4 header: "ID3", major version 4, revision 0, no flags and a size of 13; 13 is
        // below 128, so the plain int's bytes equal its synchsafe form.
        ByteBuffer tag = ByteBuffer.allocate(10 + 10 + 3);
        tag.put("ID3".getBytes(StandardCharsets.US_ASCII)).put((byte) 4).put((byte) 0).put((byte) 0).putInt(13)
                .put(frame).putInt(3).putShort((short) 0).put(new byte[] {3, 'A', 'b'});
        byte[] flac = stream();
        // The 23-byte tag is placed directly before the FLAC stream.
        byte[] both = Arrays.copyOf(tag.array(), tag.capacity() + flac.length);
        System.arraycopy(flac, 0, both, tag.capacity(), flac.length);

        Input input = new Input(both);
        Metadata metadata = FlacUtil.peekMetadata(input, true);
        // One frame is parsed from the tag.
        assertEquals(1, metadata.length());
        // the tag was skipped: the FLAC stream comes next
        FlacUtil.checkFlacHeader(input);
        Input again = new Input(both);
        // With the flag false, null is returned even though the tag is present.
        assertNull(FlacUtil.peekMetadata(again, false));

        try {
            // An Ogg marker in place of "fLaC" must fail the header check with ParserException.
            FlacUtil.checkFlacHeader(new Input(new byte[] {'O', 'g', 'g', 'S'}));
            fail();
        } catch (ParserException expected) {
        }
        assertFalse(FlacUtil.checkFlacSignature(new Input(new byte[] {'O', 'g', 'g', 'S'})));
        // The two bytes are read as one big-endian value, 0xFFF8.
        assertEquals(0xFFF8, FlacUtil.readSyncCode(new Input(new byte[] {(byte) 0xFF, (byte) 0xF8})));
        try {
            // Two zero bytes are not a sync code and must raise ParserException.
            FlacUtil.readSyncCode(new Input(new byte[] {0, 0}));
            fail();
        } catch (ParserException expected) {
        }
    }
}
