/*
 * Checks that SdkLoader reports false through its result consumer when its loading function
 * throws. Results go into a queue so the test can wait for a report that may arrive off the test
 * thread.
 */
package com.getui.gtc.sdkloader;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.getui.gtc.base.GtcProvider;

@RunWith(RobolectricTestRunner.class)
public class SdkLoaderTest {

    @Test(timeout = 10000)
    public void aPushSdkThatFailsToLoadIsReportedAsNotLoaded() throws Exception {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        final LinkedBlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        new SdkLoader(results::add, params -> {
            throw new IllegalStateException("load failed");
        }).sendParams(null, null, null, "com.pushsdk", "cid-1");
        // poll returns null after five seconds, which also fails this assertion, so a missing
        // report is caught just like a wrong one.
        assertEquals(Boolean.FALSE, results.poll(5, TimeUnit.SECONDS));
    }
}
