// Stand-in for ExoPlayer 2 (not served on Maven Central): a list of metadata entries.
package com.google.android.exoplayer2.metadata;

import java.util.ArrayList;
import java.util.List;

public final class Metadata {
    /** One metadata entry. */
    public interface Entry {
    }

    private final List<Entry> entries;

    public Metadata(List<? extends Entry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public int length() {
        return entries.size();
    }

    public Entry get(int index) {
        return entries.get(index);
    }
}
