// Stand-in for ExoPlayer 2 (not served on Maven Central): a FLAC stream's metadata: STREAMINFO, then the
// seek table, comments and pictures read after it.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.android.exoplayer2.util.ParsableBitArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps Vorbis comments as raw strings and pictures in a separate list, which the copyWith methods
 * append to, unlike ExoPlayer, whose class folds both into one Metadata object; so callers here
 * read vorbisComments and pictures directly.
 */
public final class FlacStreamMetadata {
    public final int minBlockSizeSamples;
    public final int maxBlockSizeSamples;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    public final SeekTable seekTable;
    public final List<String> vorbisComments;
    public final List<PictureFrame> pictures;

    // Parses the 34-byte STREAMINFO block that starts at offset.
    public FlacStreamMetadata(byte[] data, int offset) {
        ParsableBitArray bits = new ParsableBitArray(data);
        bits.readBits(offset * 8);
        minBlockSizeSamples = bits.readBits(16);
        maxBlockSizeSamples = bits.readBits(16);
        minFrameSize = bits.readBits(24);
        maxFrameSize = bits.readBits(24);
        sampleRate = bits.readBits(20);
        channels = bits.readBits(3) + 1;
        bitsPerSample = bits.readBits(5) + 1;
        totalSamples = ((long) bits.readBits(4) << 32) | (bits.readBits(32) & 0xFFFFFFFFL);
        seekTable = null;
        vorbisComments = Collections.emptyList();
        pictures = Collections.emptyList();
    }

    private FlacStreamMetadata(FlacStreamMetadata base, SeekTable seekTable, List<String> vorbisComments, List<PictureFrame> pictures) {
        minBlockSizeSamples = base.minBlockSizeSamples;
        maxBlockSizeSamples = base.maxBlockSizeSamples;
        minFrameSize = base.minFrameSize;
        maxFrameSize = base.maxFrameSize;
        sampleRate = base.sampleRate;
        channels = base.channels;
        bitsPerSample = base.bitsPerSample;
        totalSamples = base.totalSamples;
        this.seekTable = seekTable;
        this.vorbisComments = vorbisComments;
        this.pictures = pictures;
    }

    // A copy with these pictures added.
    public FlacStreamMetadata copyWithPictureFrames(List<PictureFrame> morePictures) {
        List<PictureFrame> all = new ArrayList<>(pictures);
        all.addAll(morePictures);
        return new FlacStreamMetadata(this, seekTable, vorbisComments, all);
    }

    // A copy with this seek table.
    public FlacStreamMetadata copyWithSeekTable(SeekTable table) {
        return new FlacStreamMetadata(this, table, vorbisComments, pictures);
    }

    // A copy with these Vorbis comments added.
    public FlacStreamMetadata copyWithVorbisComments(List<String> comments) {
        List<String> all = new ArrayList<>(vorbisComments);
        all.addAll(comments);
        return new FlacStreamMetadata(this, seekTable, all, pictures);
    }

    /** A seek table: sample numbers and their byte offsets. */
    public static final class SeekTable {
        public final long[] pointSampleNumbers;
        public final long[] pointOffsets;

        public SeekTable(long[] pointSampleNumbers, long[] pointOffsets) {
            this.pointSampleNumbers = pointSampleNumbers;
            this.pointOffsets = pointOffsets;
        }
    }
}
