/*
 * Collects the URIs an Intent carries into an insertion-ordered set: the data URI first, then each
 * clip item's URI, skipping null item URIs. A URI present in both places appears once, at the data
 * position.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Set;

/** The URIs that an Intent carries, its data first, then its clip data. */
public final class IntentClipData {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Set<Uri> getClipDataUris(Intent intent) {
            Set<Uri> uris = new LinkedHashSet<>();
            if (intent.getData() != null) uris.add(intent.getData());
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) uris.add(uri);
                }
            }
            return uris;
        }
    }
}
