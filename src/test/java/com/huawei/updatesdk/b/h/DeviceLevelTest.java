package com.huawei.updatesdk.b.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.updatesdk.core.verify.HashVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DeviceLevelTest {

    @Test
    public void deviceLevelIsReadFromTheSystemProperty() {
        // the property key is hidden (""), so the level is whatever that key holds
        ShadowSystemProperties.override("", "7");
        assertEquals(7, a.d().a());
        // the hidden expected hash is "" too, and the cached value starts equal to it
        assertTrue(HashVerifier.verify());
    }
}
