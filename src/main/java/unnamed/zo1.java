package unnamed;

import java.nio.charset.StandardCharsets;

/** Vorbis comment headers (minified name). */
public final class zo1 {
    private zo1() {
    }

    // Reads a comment header: with its packet header (type 3, "vorbis") if asked, then the vendor and the
    // comments, each length little-endian; then the framing bit if asked.
    public static Comments j(yw0 in, boolean hasCommentHeader, boolean hasFramingBit) {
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
        return new Comments(vendor, comments);
    }

    /** A vendor string and its comments. */
    public static final class Comments {
        public final String a;
        public final String[] b;

        Comments(String vendor, String[] comments) {
            this.a = vendor;
            this.b = comments;
        }
    }
}
