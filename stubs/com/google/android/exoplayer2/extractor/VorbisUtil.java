// Stand-in for ExoPlayer 2 (not served on Maven Central): Vorbis comment headers.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.charset.StandardCharsets;

public final class VorbisUtil {
    private VorbisUtil() {
    }

    // Reads a comment header: with its packet header (type 3, "vorbis") if asked, then the vendor and the
    // comments, each length little-endian; then the framing bit if asked.
    public static CommentHeader readVorbisCommentHeader(ParsableByteArray in, boolean hasCommentHeader, boolean hasFramingBit) {
        if (hasCommentHeader) {
            if (in.readUnsignedByte() != 3 || !"vorbis".equals(in.readString(6, StandardCharsets.US_ASCII))) {
                throw new IllegalArgumentException("not a Vorbis comment header");
            }
        }
        String vendor = in.readString((int) in.readLittleEndianUnsignedInt(), StandardCharsets.UTF_8);
        String[] comments = new String[(int) in.readLittleEndianUnsignedInt()];
        for (int i = 0; i < comments.length; i++) {
            comments[i] = in.readString((int) in.readLittleEndianUnsignedInt(), StandardCharsets.UTF_8);
        }
        if (hasFramingBit && (in.readUnsignedByte() & 1) == 0) {
            throw new IllegalArgumentException("framing bit not set");
        }
        return new CommentHeader(vendor, comments);
    }

    /** A vendor string and its comments. */
    public static final class CommentHeader {
        public final String vendor;
        public final String[] comments;

        CommentHeader(String vendor, String[] comments) {
            this.vendor = vendor;
            this.comments = comments;
        }
    }
}
