// Stand-in for ExoPlayer 2 (not served on Maven Central): peeks the ID3v2 tags at the start of an input and
// keeps their frames as metadata entries, as far as the predicate (null: all) lets them. The peek position
// is left after the tags.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Id3Peeker {
    /** A frame: its id and raw contents. */
    public static final class Frame implements Metadata.Entry {
        public final String id;
        public final byte[] data;

        Frame(String id, byte[] data) {
            this.id = id;
            this.data = data;
        }
    }

    // Returns the frames found, or null if the input starts with no tag.
    public Metadata peekId3Data(ExtractorInput input, Id3Decoder.FramePredicate predicate) throws IOException {
        List<Frame> frames = new ArrayList<>();
        boolean found = false;
        int peeked = 0;
        byte[] header = new byte[10];
        while (true) {
            try {
                input.peekFully(header, 0, 10);
            } catch (java.io.EOFException e) {
                break;
            }
            if (header[0] != 'I' || header[1] != 'D' || header[2] != '3') break;
            found = true;
            int major = header[3];
            int size = synchsafe(header, 6);
            byte[] tag = new byte[size];
            input.peekFully(tag, 0, size);
            for (int p = 0; major >= 3 && p + 10 <= size && tag[p] != 0; ) {
                int frameSize = major == 4 ? synchsafe(tag, p + 4)
                        : ((tag[p + 4] & 0xFF) << 24) | ((tag[p + 5] & 0xFF) << 16) | ((tag[p + 6] & 0xFF) << 8) | (tag[p + 7] & 0xFF);
                if (frameSize < 0 || p + 10 + frameSize > size) break;
                if (predicate == null || predicate.evaluate(major, tag[p], tag[p + 1], tag[p + 2], tag[p + 3])) {
                    byte[] data = new byte[frameSize];
                    System.arraycopy(tag, p + 10, data, 0, frameSize);
                    frames.add(new Frame(new String(tag, p, 4, java.nio.charset.StandardCharsets.US_ASCII), data));
                }
                p += 10 + frameSize;
            }
            peeked += 10 + size;
        }
        // leaves the peek position just after the tags
        input.resetPeekPosition();
        if (peeked > 0) input.peekFully(new byte[peeked], 0, peeked);
        return found ? new Metadata(frames) : null;
    }

    private static int synchsafe(byte[] b, int at) {
        return ((b[at] & 0x7F) << 21) | ((b[at + 1] & 0x7F) << 14) | ((b[at + 2] & 0x7F) << 7) | (b[at + 3] & 0x7F);
    }
}
