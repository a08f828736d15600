package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.push.config.ServerConfig;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.PushActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushEnvironmentCheckerTest {

    private static long at(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 1, hour, 30, 0);
        return calendar.getTimeInMillis();
    }

    // The server's quiet hours: none when their length is 0; a span past midnight (22:00 for 8 hours)
    // holds 23:30 and 05:30 but not 06:30 or 12:30; a span within a day (9:00 for 3 hours) holds its
    // hours only. The server's expiry time is past once the clock is beyond it.
    @Test
    public void quietHoursAndExpiryFromServerSettings() {
        ServerConfig.quietDurationHours = 0;
        assertFalse(PushEnvironmentChecker.isInQuietHours(at(23)));

        ServerConfig.quietStartHour = 22;
        ServerConfig.quietDurationHours = 8;
        boolean[] expected = {true, true, false, false};
        int[] hours = {23, 5, 6, 12};
        for (int i = 0; i < hours.length; i++) {
            assertEquals(expected[i], PushEnvironmentChecker.isInQuietHours(at(hours[i])));
        }
        ServerConfig.quietStartHour = 9;
        ServerConfig.quietDurationHours = 3;
        assertTrue(PushEnvironmentChecker.isInQuietHours(at(11)));
        assertFalse(PushEnvironmentChecker.isInQuietHours(at(12)));
        ServerConfig.quietStartHour = 0;
        ServerConfig.quietDurationHours = 0;

        ServerConfig.expiryTimeMillis = System.currentTimeMillis() + 60_000L;
        assertFalse(PushEnvironmentChecker.isPastExpiry());
        ServerConfig.expiryTimeMillis = 0L;
        assertTrue(PushEnvironmentChecker.isPastExpiry());
    }

    // The SDK's component check passes the manifest's PushActivity and GActivity (declared, translucent
    // and without a title).
    @Test
    public void sdkActivitiesPassTheComponentCheck() {
        assertTrue(PushEnvironmentChecker.isActivityRegistered(RuntimeEnvironment.getApplication(), PushActivity.class));
        assertTrue(PushEnvironmentChecker.isActivityRegistered(RuntimeEnvironment.getApplication(), GActivity.class));
    }

    // The empty-text check looks at every text it is given, however many.
    @Test
    public void anyEmptyChecksEveryTextGiven() {
        assertFalse(PushEnvUtils.anyEmpty("app", "key"));
        assertTrue(PushEnvUtils.anyEmpty("a", "b", "c", "d", "e", ""));
    }
}
