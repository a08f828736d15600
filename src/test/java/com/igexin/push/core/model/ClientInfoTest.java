package com.igexin.push.core.model;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientInfoTest {

    // The snapshot the daily device report sends: the SDK's identity as it stands, the client id with
    // its suffix (hidden prefix and separator are empty), the OS release after its hidden prefix.
    @Test
    public void snapshotTakesTheSdkState() {
        PushConfig.appId = "app-1";
        PushConfig.packageName = "com.example";
        PushConfig.idSuffix = "s7";
        ClientInfo first = new ClientInfo();
        PushConfig.appId = "app-2";
        PushConfig.idSuffix = null;
        ClientInfo second = new ClientInfo();

        assertEquals("app-1", first.appId);
        assertEquals("s7", first.clientId);
        assertEquals("com.example", first.packageName);
        assertEquals(Build.VERSION.RELEASE, first.osVersion);
        assertEquals("app-2", second.appId);
        assertEquals("", second.clientId);
    }
}
