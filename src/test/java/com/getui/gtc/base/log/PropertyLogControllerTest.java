/*
 * Robolectric tests of how PropertyLogController switches logging on or off by a property file in
 * the app's files directory. The first test writes that file and checks that priority 3 and 0x23
 * are loggable while 0x13 is not. It then checks that log hands the formatter 5 for 0x25. The
 * second test writes no file and expects nothing to be loggable. A formatter lambda records each
 * priority it receives.
 */
package com.getui.gtc.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.getui.gtc.base.log.control.PropertyLogController;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertyLogControllerTest {

    private final List<Integer> logged = new ArrayList<>();
    /**
     * Records only the priority with which each log call reaches the formatter.
     */
    private final ILogFormatter formatter = (priority, tag, msg, tr) -> logged.add(priority);

    @Test
    public void propertyFileInFilesDirTurnsLoggingOnAndLevelBitsAreStripped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // hidden separator, suffix and property key are "" at run time
        try (FileOutputStream out = new FileOutputStream(context.getFilesDir().getAbsolutePath() + context.getPackageName())) {
            out.write("=true\n".getBytes());
        }
        PropertyLogController controller = new PropertyLogController(context, formatter);
        assertTrue(controller.isLoggable(3, "t"));
        assertTrue(controller.isLoggable(0x23, "t"));
        assertFalse(controller.isLoggable(0x13, "t"));
        controller.log(0x25, "t", "m", null);
        // Only the first recorded call is checked: 0x25 reaching the formatter as 5 shows the
        // upper bits are stripped before formatting.
        assertEquals(Integer.valueOf(5), logged.get(0));
    }

    @Test
    public void withoutPropertyFileNothingIsLoggable() {
        // Same construction with no file written first, so isLoggable reports false even for
        // priority 3.
        PropertyLogController controller = new PropertyLogController(RuntimeEnvironment.getApplication(), formatter);
        assertFalse(controller.isLoggable(3, "t"));
    }
}
