// Stand-in for ExoPlayer 2 (not served on Maven Central): the input that a media extractor reads. Reads
// move the position, peeks move only the peek position, which resetPeekPosition() puts back at the read position.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public interface ExtractorInput {
    // Peeks length bytes into target at offset.
    void peekFully(byte[] target, int offset, int length) throws IOException;

    // Resets the peek position to the read position.
    void resetPeekPosition();

    // The peek position.
    long getPeekPosition();

    // Skips length bytes.
    void skipFully(int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;
}
