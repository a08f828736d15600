/*
 * Checks that ParamCache persists seen ids and JSON entries for the application context. Ids
 * written through one instance are visible to another opened on the same context. The id set is
 * capped, so the oldest id is dropped once a new one goes past the cap. Ids and entries are stored
 * without disturbing each other.
 */
package com.igexin.push.core.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamCacheTest {

    @Test
    public void seenIdsAreRememberedAcrossInstancesAndTheOldestGoesPastTheCap() {
        ParamCache cache = new ParamCache(RuntimeEnvironment.getApplication());
        // After 150 ids, id0 is still present; the 151st id drops id0, the first one written,
        // while id1 stays, so the cap is exactly 150 and eviction is oldest first.
        for (int i = 0; i < 150; i++) {
            cache.putTimestamp("id" + i);
        }
        ParamCache reopened = new ParamCache(RuntimeEnvironment.getApplication());
        assertTrue(reopened.hasEntry("id0"));
        assertFalse(reopened.hasEntry("other"));
        reopened.putTimestamp("id150");
        // The first instance sees the id written through the second, so both read the same stored
        // state.
        assertTrue(cache.hasEntry("id150"));
        assertFalse(cache.hasEntry("id0"));
        assertTrue(cache.hasEntry("id1"));
    }

    // A seen id and a stored entry (its time under the hidden field name) live side by side: the
    // entries still load and the id is still seen.
    @Test
    public void seenIdsAndEntriesAreKeptApart() throws Exception {
        ParamCache cache = new ParamCache(RuntimeEnvironment.getApplication());
        cache.putTimestamp("seen");
        cache.putEntry("task", new JSONObject().put("", String.valueOf(System.currentTimeMillis())));
        // loadAll returns the stored entries as one JSON object keyed by entry name, and the seen
        // id written before does not stop the entry from loading.
        JSONObject all = cache.loadAll();
        assertNotNull(all);
        assertTrue(all.has("task"));
        assertTrue(cache.hasEntry("seen"));
    }
}
