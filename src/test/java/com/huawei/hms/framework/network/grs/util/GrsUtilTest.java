/*
 * Checks three utility groups: ExpiryChecker's time comparison with and without an offset,
 * TimedCache entries that expire after their duration, and the failure results of DigestUtils and
 * AssetReader.
 */
package com.huawei.hms.framework.network.grs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsUtilTest {
    @Test
    public void expiryComparesWithNowAndOffset() {
        long now = System.currentTimeMillis();
        assertTrue(ExpiryChecker.isExpired(null));
        assertTrue(ExpiryChecker.isExpired(now - 1000));
        assertFalse(ExpiryChecker.isExpired(now + 60000));
        // A time 60000 ms ahead counts as expired with a 120000 ms offset but not with a 1000 ms
        // offset, so the offset shortens how long a time still counts as valid.
        assertTrue(ExpiryChecker.isExpiredWithOffset(now + 60000, 120000));
        assertFalse(ExpiryChecker.isExpiredWithOffset(now + 60000, 1000));
    }

    @Test
    public void cacheEntryLastsItsDuration() {
        TimedCache.putCacheEntry("k", new TimedCache.CacheEntry(1000, SystemClock.elapsedRealtime()));
        assertTrue(TimedCache.getCacheEntry("k").isValid());
        // Moving the clock 2000 ms past uptime outlasts the entry's 1000 ms duration, so it is no
        // longer valid.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
        assertFalse(TimedCache.getCacheEntry("k").isValid());
    }

    /** With the hidden charset, algorithm and mask pattern empty: no digest, one char masked whole, others kept. */
    @Test
    public void digestAndMaskWithHiddenNames() {
        assertNull(DigestUtils.digest2("abc"));
        assertEquals("", DigestUtils.maskSensitive("a"));
        assertEquals("abc", DigestUtils.maskSensitive("abc"));
        // A missing asset gives an empty string rather than an exception.
        assertEquals("", AssetReader.readAsset("missing.json", RuntimeEnvironment.getApplication()));
    }
}
