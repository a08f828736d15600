package unnamed;

import java.io.IOException;

/**
 * The input that a media extractor reads (minified name): reads move the position, peeks move only the
 * peek position, which h() puts back at the read position.
 */
public interface e20 {
    // Peeks length bytes into target at offset.
    void k(byte[] target, int offset, int length) throws IOException;

    // Resets the peek position to the read position.
    void h();

    // The peek position.
    long e();

    // Skips length bytes.
    void i(int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;
}
