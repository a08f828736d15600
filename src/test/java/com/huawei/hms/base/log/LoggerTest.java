/*
 * Checks Logger's level filter and LogRecord's header. After init with INFO, a DEBUG line is
 * dropped, while WARN and ERROR lines reach android.util.Log under the sub tag, and the error line
 * includes the throwable's message. A record's header carries both tags and the caller's file
 * name.
 */
package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void logsAtOrAboveTheLevelOnly() {
        Logger logger = new Logger();
        logger.init(RuntimeEnvironment.getApplication(), Log.INFO, "app");
        // Clearing after init drops anything init itself logged, so only the three calls below are
        // counted.
        ShadowLog.clear();
        logger.log(Log.DEBUG, "sub", "hidden");
        logger.log(Log.WARN, "sub", "shown");
        logger.logWithThrowable(Log.ERROR, "sub", "failed", new IllegalStateException("boom"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("sub");
        assertEquals(2, logs.size());
        assertEquals("shown", logs.get(0).msg);
        assertTrue(logs.get(1).msg.contains("boom"));
    }

    @Test
    public void headerNamesTheTagsAndTheCaller() {
        LogRecord record = new LogRecord(3, "app", Log.WARN, "sub");
        String header = record.getHeader();
        assertTrue(header, header.contains("/sub/app "));
        assertTrue(header, header.contains("LoggerTest.java:"));
    }
}
