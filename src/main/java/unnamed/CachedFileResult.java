/*
 * Carries the details of a cached file as an immutable value filled through CachedFileBuilder.
 * Each setter stores one field and returns the builder so calls can chain, and build() copies
 * whatever was set into a new result. Fields never set keep their defaults: null, or a size of 0.
 */
package unnamed;

import android.net.Uri;

/** A file copied into the app's cache: its path, name, source URI, size and, when asked for, its bytes. */
public final class CachedFileResult {
    public final String path;
    public final String name;
    public final Uri uri;
    public final long size;
    /**
     * The array is stored as given, without a copy, so later writes to it through the caller's
     * reference show through the result.
     */
    public final byte[] bytes;

    private CachedFileResult(CachedFileBuilder b) {
        this.path = b.path;
        this.name = b.name;
        this.uri = b.uri;
        this.size = b.size;
        this.bytes = b.bytes;
    }

    public static final class CachedFileBuilder {
        private String path;
        private String name;
        private Uri uri;
        private long size;
        private byte[] bytes;

        public CachedFileBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public CachedFileBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CachedFileBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public CachedFileBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public CachedFileBuilder setBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new result from the builder's current
         * values.
         */
        public CachedFileResult build() {
            return new CachedFileResult(this);
        }
    }
}
