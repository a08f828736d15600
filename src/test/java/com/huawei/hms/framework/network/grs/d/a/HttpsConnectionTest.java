/*
 * Passes HttpsConnector.createConnection an empty string and then an http URL, each with the test
 * application context, and expects null from both.
 */
package com.huawei.hms.framework.network.grs.d.a;

import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpsConnectionTest {
    /** Only HTTPS addresses get a connection; an empty or plain-HTTP address gets none. */
    @Test
    public void plainOrEmptyAddressGetsNoConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(HttpsConnector.createConnection("", context, "test"));
        assertNull(HttpsConnector.createConnection("http://127.0.0.1:1/grs", context, "test"));
    }
}
