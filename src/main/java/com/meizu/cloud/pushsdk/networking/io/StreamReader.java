/*
 * Reads a stream to its end and returns the bytes as one array. The stream comes from a response
 * body's source.
 */
package com.meizu.cloud.pushsdk.networking.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a response body's stream whole. */
public class StreamReader {

    public static Buffer buffer(InputStream source) {
        return new Buffer(source);
    }

    public static class Buffer {
        private final InputStream source;

        Buffer(InputStream source) {
            this.source = source;
        }

        /**
         * Reads 8192-byte chunks until read returns -1, so it blocks until the stream ends. It
         * does not close the stream; the caller must close it.
         */
        public byte[] readByteArray() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = source.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
