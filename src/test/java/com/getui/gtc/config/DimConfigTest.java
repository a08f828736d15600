package com.getui.gtc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.DimManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DimConfigTest {

    @Test
    public void remoteSettingsReachTheDimEngine() {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        DimConfig.applyConfig(null);
        assertNull(DimManager.getInstance().setting("", ""));
        // The setting names and separators are hidden (empty): the "name:seconds" lists fail to split,
        // and the value reaches the engine through the two scalar settings.
        DimConfig.applyConfig(Collections.singletonMap("", "7"));
        assertEquals("7", DimManager.getInstance().setting("", ""));
    }
}
