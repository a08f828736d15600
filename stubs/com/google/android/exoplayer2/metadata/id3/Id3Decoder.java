// Stand-in for ExoPlayer 2 (not served on Maven Central): ID3 tags: which frames to keep.
package com.google.android.exoplayer2.metadata.id3;

public final class Id3Decoder {
    /** Keeps none of the frames. */
    public static final FramePredicate NO_FRAMES_PREDICATE = (majorVersion, id0, id1, id2, id3) -> false;

    private Id3Decoder() {
    }

    /** Whether to keep a frame, by the tag's major version and the frame id's characters. */
    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
