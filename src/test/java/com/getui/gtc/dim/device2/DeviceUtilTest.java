/*
 * Exercises DeviceUtil's byte handling: a map is turned into bytes, written to a cache file, read
 * back and deserialized to an equal map. A byte array with an unrecognised leading byte must make
 * deserialize throw a RuntimeException. Each test first sets the Robolectric application as
 * GtcProvider's context.
 */
package com.getui.gtc.dim.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.getui.gtc.base.GtcProvider;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void serializableSurvivesBytesAndFileRoundTrip() throws Exception {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        HashMap<String, Integer> value = new HashMap<>();
        value.put("slot", 2);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dim.bin");
        // The round trip crosses both layers at once, so an equal map after reading shows that
        // file writing and reading agree with toBytes and deserialize.
        DeviceUtil.writeBytesToFile(DeviceUtil.toBytes(value), file);
        assertEquals(value, DeviceUtil.deserialize(DeviceUtil.readFileBytes(file)));
    }

    @Test
    public void unknownPrefixIsRejected() throws Exception {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        try {
            // The test expects a leading 7 to be rejected, so reaching fail() would mean these
            // bytes were accepted.
            DeviceUtil.deserialize(new byte[]{7, 1, 2});
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
