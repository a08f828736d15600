package unnamed;

import com.google.android.exoplayer2.metadata.flac.PictureFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A FLAC stream's metadata (minified name): STREAMINFO, then the seek table, comments and pictures read after it. */
public final class y40 {
    public final int minBlockSizeSamples;
    public final int maxBlockSizeSamples;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    public final a seekTable;
    public final List<String> vorbisComments;
    public final List<PictureFrame> pictures;

    // Parses the 34-byte STREAMINFO block that starts at offset.
    public y40(byte[] data, int offset) {
        xw0 bits = new xw0(data);
        bits.h(offset * 8);
        minBlockSizeSamples = bits.h(16);
        maxBlockSizeSamples = bits.h(16);
        minFrameSize = bits.h(24);
        maxFrameSize = bits.h(24);
        sampleRate = bits.h(20);
        channels = bits.h(3) + 1;
        bitsPerSample = bits.h(5) + 1;
        totalSamples = ((long) bits.h(4) << 32) | (bits.h(32) & 0xFFFFFFFFL);
        seekTable = null;
        vorbisComments = Collections.emptyList();
        pictures = Collections.emptyList();
    }

    private y40(y40 base, a seekTable, List<String> vorbisComments, List<PictureFrame> pictures) {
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
    public y40 a(List<PictureFrame> morePictures) {
        List<PictureFrame> all = new ArrayList<>(pictures);
        all.addAll(morePictures);
        return new y40(this, seekTable, vorbisComments, all);
    }

    // A copy with this seek table.
    public y40 b(a table) {
        return new y40(this, table, vorbisComments, pictures);
    }

    // A copy with these Vorbis comments added.
    public y40 c(List<String> comments) {
        List<String> all = new ArrayList<>(vorbisComments);
        all.addAll(comments);
        return new y40(this, seekTable, all, pictures);
    }

    /** A seek table: sample numbers and their byte offsets. */
    public static final class a {
        public final long[] pointSampleNumbers;
        public final long[] pointOffsets;

        public a(long[] pointSampleNumbers, long[] pointOffsets) {
            this.pointSampleNumbers = pointSampleNumbers;
            this.pointOffsets = pointOffsets;
        }
    }
}
