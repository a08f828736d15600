package unnamed;

import apkmanager.stringen.v1.He72594ad;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.Id3Peeker;
import com.google.android.exoplayer2.extractor.VorbisUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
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
    public static boolean checkFlacSignature(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(4);
        input.peekFully(scratch.getData(), 0, 4);
        // "fLaC"
        return scratch.readUnsignedInt() == 0x664C6143;
    }

    /**
     * Reads the sync code from the provided input.
     *
     * @param in Input to read the data from.
     * @return The sync code.
     * @throws IOException               If an error occurs while reading the data.
     * @throws ParserException If the sync code is invalid.
     */
    public static int readSyncCode(ExtractorInput in) throws IOException {
        in.resetPeekPosition();


        ParsableByteArray buffer = new ParsableByteArray(2);
        in.peekFully(buffer.getData(), 0, 2);
        int syncCode = buffer.readUnsignedShort();
        if ((syncCode >> 2) != 16382) {
            in.resetPeekPosition();
            throw ParserException.createForMalformedContainer(He72594ad._se_v1("").intern(), null);
        }

        in.resetPeekPosition();
        return syncCode;
    }

    /**
     * Reads metadata from the input.
     *
     * @param input Input to read the data from.
     * @param parsePictureFrames Whether to parse the frame data; if false, {@code Id3Decoder.NO_FRAMES_PREDICATE} is passed to the reader.
     * @return Parsed Metadata object if it has entries, null otherwise.
     * @throws IOException If an error occurs while reading the data.
     */
    public static Metadata parseMetadata(ExtractorInput input, boolean parsePictureFrames) throws IOException {
        Id3Decoder.FramePredicate options = parsePictureFrames ? null : Id3Decoder.NO_FRAMES_PREDICATE;
        Metadata metadata = new Id3Peeker().peekId3Data(input, options);
        return metadata != null && metadata.length() != 0 ? metadata : null;
    }

    /**
     * Peeks metadata and restores the peek position afterwards.
     *
     * @param input Input to read the data from.
     * @param parsePictureFrames Whether to parse the frame data.
     * @return Parsed Metadata object if peeked successfully, null otherwise.
     * @throws IOException If an error occurs while reading the data.
     */
    public static Metadata peekMetadata(ExtractorInput input, boolean parsePictureFrames) throws IOException {
        input.resetPeekPosition();
        long originalBytesRead = input.getPeekPosition();
        Metadata metadata = parseMetadata(input, parsePictureFrames);
        input.skipFully((int) (input.getPeekPosition() - originalBytesRead));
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
    public static boolean readMetadataBlock(ExtractorInput input, MetadataHolder holder) throws IOException {
        input.resetPeekPosition();
        ParsableBitArray scratch = new ParsableBitArray(new byte[4]);
        input.peekFully(scratch.data, 0, 4);
        boolean lastMetadataBlock = scratch.readBit();
        int type = scratch.readBits(7);
        int length = scratch.readBits(24) + 4;
        if (type == 0) {
            holder.streamInfo = readStreamInfo(input);
        } else {
            FlacStreamMetadata streamInfo = holder.streamInfo;
            if (streamInfo == null) {
                throw new IllegalArgumentException();
            }
            if (type == 3) {
                holder.streamInfo = streamInfo.copyWithSeekTable(readSeekTable(input, length));
            } else if (type == 4) {
                holder.streamInfo = streamInfo.copyWithVorbisComments(readVorbisComments(input, length));
            } else if (type == 6) {
                ParsableByteArray pictureData = new ParsableByteArray(length);
                input.readFully(pictureData.getData(), 0, length);
                pictureData.skipBytes(4);
                holder.streamInfo = streamInfo.copyWithPictureFrames(ImmutableList.of(PictureFrame.fromPictureBlock(pictureData)));
            } else {
                // Skip other metadata blocks
                input.skipFully(length);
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
    public static FlacStreamMetadata.SeekTable readSeekTable(ExtractorInput input, int length) throws IOException {
        ParsableByteArray data = new ParsableByteArray(length);
        input.readFully(data.getData(), 0, length);
        return parseSeekTable(data);
    }

    /**
     * Parses a seek table from the given parsable byte array.
     *
     * @param buffer The parsable byte array to read the seek table from.
     * @return The parsed seek table.
     */
    public static FlacStreamMetadata.SeekTable parseSeekTable(ParsableByteArray buffer) {
        buffer.skipBytes(1);

        int seekTableLength = buffer.readUnsignedInt24();
        long seekTablePosition = (long) buffer.getPosition() + seekTableLength;
        // Each seek point takes 18 bytes
        int seekPointCount = seekTableLength / 18;
        long[] pointSampleNumbers = new long[seekPointCount];
        long[] pointOffsets = new long[seekPointCount];
        for (int i = 0; i < seekPointCount; i++) {
            long sampleNumber = buffer.readLong();
            // A value of -1 ends the list of points
            if (sampleNumber == -1L) {
                pointSampleNumbers = Arrays.copyOf(pointSampleNumbers, i);
                pointOffsets = Arrays.copyOf(pointOffsets, i);
                break;
            }
            pointSampleNumbers[i] = sampleNumber;
            pointOffsets[i] = buffer.readLong();
            buffer.skipBytes(2);
        }
        // Move to the end of the table.
        buffer.skipBytes((int) (seekTablePosition - buffer.getPosition()));

        return new FlacStreamMetadata.SeekTable(pointSampleNumbers, pointOffsets);
    }

    /**
     * Reads the stream metadata object from the given input.
     *
     * @param input the input stream from which to read the block
     * @return a FlacStreamMetadata object containing the metadata from the stream
     * @throws IOException if there is an error reading from the input stream
     */
    public static FlacStreamMetadata readStreamInfo(ExtractorInput input) throws IOException {
        byte[] scratch = new byte[38];
        input.readFully(scratch, 0, 38);
        return new FlacStreamMetadata(scratch, 4);
    }

    /**
     * Reads the FLAC stream header.
     *
     * @param input The input to read the header from.
     * @throws IOException If an error occurs while reading the data.
     */
    public static void checkFlacHeader(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(4);
        input.readFully(scratch.getData(), 0, 4);
        // "fLaC"
        if (scratch.readUnsignedInt() != 1716281667L) {
            throw ParserException.createForMalformedContainer(He72594ad._se_v1("").intern(), null);
        }
    }

    /**
     * Reads the given length of data from the given input, parses it into a list of Vorbis
     * comments, and returns it.
     */
    public static List<String> readVorbisComments(ExtractorInput input, int length) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(length);
        input.readFully(scratch.getData(), 0, length);
        scratch.skipBytes(4);
        return Arrays.asList(VorbisUtil.readVorbisCommentHeader(scratch, false, false).comments);
    }

    /**
     * Holds the stream metadata while the metadata blocks are read.
     */
    public static final class MetadataHolder {
        public FlacStreamMetadata streamInfo;

        public MetadataHolder(FlacStreamMetadata streamInfo) {
            this.streamInfo = streamInfo;
        }
    }

}
