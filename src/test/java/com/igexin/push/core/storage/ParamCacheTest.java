package com.igexin.push.core.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamCacheTest {

    @Test
    public void seenIdsAreRememberedAcrossInstancesAndTheOldestGoesPastTheCap() {
        ParamCache cache = new ParamCache(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 150; i++) {
            cache.putTimestamp("id" + i);
        }
        ParamCache reopened = new ParamCache(RuntimeEnvironment.getApplication());
        assertTrue(reopened.hasEntry("id0"));
        assertFalse(reopened.hasEntry("other"));
        reopened.putTimestamp("id150");
        assertTrue(cache.hasEntry("id150"));
        assertFalse(cache.hasEntry("id0"));
        assertTrue(cache.hasEntry("id1"));
    }
}
