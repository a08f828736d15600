package unnamed;

import apkmanager.stringen.v1.He72594ad;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Provides methods to facilitate the decoding and extraction of data from FLAC ({@code .flac}) files.
 */
public final class FlacUtil {

    /**
     * Checks whether the provided data starts with the FLAC stream marker.
     *
     * @param input The input from which to peek the marker. Its peek position may be changed as part
     *              of this method's execution.
     * @return 'true' if the marker is present, otherwise 'false'.
     * @throws IOException if an I/O error occurred while reading from the input.
     */
    public static boolean checkFlacSignature(e20 input) throws IOException {
        yw0 scratch = new yw0(4);
        input.k(scratch.e(), 0, 4);
        // "fLaC"
        return scratch.J() == 0x664C6143;
    }

    /**
     * Reads the sync code from the provided input.
     *
     * @param in Input to read the data from.
     * @return The sync code.
     * @throws IOException               If an error occurs while reading the data.
     * @throws ParserException If the sync code is invalid.
     */
    public static int readSyncCode(e20 in) throws IOException {
        in.h();


        yw0 buffer = new yw0(2);
        in.k(buffer.e(), 0, 2);
        int syncCode = buffer.N();
        if ((syncCode >> 2) != 16382) {
            in.h();
            throw ParserException.createForMalformedContainer(He72594ad._se_v1("").intern(), null);
        }

        in.h();
        return syncCode;
    }

    /**
     * Reads metadata from the input.
     *
     * @param input Input to read the data from.
     * @param parsePictureFrames Whether to parse the frame data; if false, {@code md0.b} is passed to the reader.
     * @return Parsed Metadata object if it has entries, null otherwise.
     * @throws IOException If an error occurs while reading the data.
     */
    public static Metadata parseMetadata(e20 input, boolean parsePictureFrames) throws IOException {
        md0.a options = parsePictureFrames ? null : md0.b;
        Metadata metadata = new nd0().a(input, options);
        return metadata != null && metadata.f() != 0 ? metadata : null;
    }

    /**
     * Peeks metadata and restores the peek position afterwards.
     *
     * @param input Input to read the data from.
     * @param parsePictureFrames Whether to parse the frame data.
     * @return Parsed Metadata object if peeked successfully, null otherwise.
     * @throws IOException If an error occurs while reading the data.
     */
    public static Metadata peekMetadata(e20 input, boolean parsePictureFrames) throws IOException {
        input.h();
        long originalBytesRead = input.e();
        Metadata metadata = parseMetadata(input, parsePictureFrames);
        input.i((int) (input.e() - originalBytesRead));
        return metadata;
    }

    /**
     * Reads metadata blocks and updates the holder accordingly.
     *
     * @param input The input to read the metadata blocks from.
     * @param holder The holder to be updated.
     * @return Whether the block is flagged as the last metadata block.
     * @throws IOException If an error occurs while reading the data.
     */
    public static boolean readMetadataBlock(e20 input, MetadataHolder holder) throws IOException {
        input.h();
        xw0 scratch = new xw0(new byte[4]);
        input.k(scratch.a, 0, 4);
        boolean lastMetadataBlock = scratch.g();
        int type = scratch.h(7);
        int length = scratch.h(24) + 4;
        if (type == 0) {
            holder.streamInfo = readStreamInfo(input);
        } else {
            y40 streamInfo = holder.streamInfo;
            if (streamInfo == null) {
                throw new IllegalArgumentException();
            }
            if (type == 3) {
                holder.streamInfo = streamInfo.b(readSeekTable(input, length));
            } else if (type == 4) {
                holder.streamInfo = streamInfo.c(readVorbisComments(input, length));
            } else if (type == 6) {
                yw0 pictureData = new yw0(length);
                input.readFully(pictureData.e(), 0, length);
                pictureData.V(4);
                holder.streamInfo = streamInfo.a(ImmutableList.of(PictureFrame.a(pictureData)));
            } else {
                // Skip other metadata blocks
                input.i(length);
            }
        }
        return lastMetadataBlock;
    }

    /**
     * Reads the seek table metadata block.
     *
     * @param input The input to read the metadata blocks from.
     * @param length The length of the metadata block in bytes.
     * @return The parsed seek table metadata block.
     * @throws IOException If an error occurs while reading the data.
     */
    public static y40.a readSeekTable(e20 input, int length) throws IOException {
        yw0 data = new yw0(length);
        input.readFully(data.e(), 0, length);
        return parseSeekTable(data);
    }

    /**
     * Parses a seek table from the given parsable byte array.
     *
     * @param buffer The parsable byte array to read the seek table from.
     * @return The parsed seek table.
     */
    public static y40.a parseSeekTable(yw0 buffer) {
        buffer.V(1);

        int seekTableLength = buffer.K();
        long seekTablePosition = (long) buffer.f() + seekTableLength;
        // Each seek point takes 18 bytes
        int seekPointCount = seekTableLength / 18;
        long[] pointSampleNumbers = new long[seekPointCount];
        long[] pointOffsets = new long[seekPointCount];
        for (int i = 0; i < seekPointCount; i++) {
            long sampleNumber = buffer.A();
            // A value of -1 ends the list of points
            if (sampleNumber == -1L) {
                pointSampleNumbers = Arrays.copyOf(pointSampleNumbers, i);
                pointOffsets = Arrays.copyOf(pointOffsets, i);
                break;
            }
            pointSampleNumbers[i] = sampleNumber;
            pointOffsets[i] = buffer.A();
            buffer.V(2);
        }
        // Move to the end of the table.
        buffer.V((int) (seekTablePosition - buffer.f()));

        return new y40.a(pointSampleNumbers, pointOffsets);
    }

    /**
     * Reads the stream metadata object from the given input.
     *
     * @param input the input stream from which to read the block
     * @return a y40 object containing the metadata from the stream
     * @throws IOException if there is an error reading from the input stream
     */
    public static y40 readStreamInfo(e20 input) throws IOException {
        byte[] scratch = new byte[38];
        input.readFully(scratch, 0, 38);
        return new y40(scratch, 4);
    }

    /**
     * Reads the FLAC stream header.
     *
     * @param input The input to read the header from.
     * @throws IOException If an error occurs while reading the data.
     */
    public static void checkFlacHeader(e20 input) throws IOException {
        yw0 scratch = new yw0(4);
        input.readFully(scratch.e(), 0, 4);
        // "fLaC"
        if (scratch.J() != 1716281667L) {
            throw ParserException.createForMalformedContainer(He72594ad._se_v1("").intern(), null);
        }
    }

    /**
     * Reads the given length of data from the given input, parses it into a list of Vorbis
     * comments, and returns it.
     */
    public static List<String> readVorbisComments(e20 input, int length) throws IOException {
        yw0 scratch = new yw0(length);
        input.readFully(scratch.e(), 0, length);
        scratch.V(4);
        return Arrays.asList(zo1.j(scratch, false, false).b);
    }

    /**
     * Holds the stream metadata while the metadata blocks are read.
     */
    public static final class MetadataHolder {
        public y40 streamInfo;

        public MetadataHolder(y40 streamInfo) {
            this.streamInfo = streamInfo;
        }
    }

}
