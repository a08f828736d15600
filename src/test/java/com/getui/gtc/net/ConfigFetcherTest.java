/*
 * Drives ConfigFetcher and ReportSender against two unreachable local hosts given through
 * ServerManager's host property. It checks that a failed request moves ServerManager's current
 * server on to the next host. The property is cleared and the server map rebuilt afterwards, so
 * later tests do not see these hosts.
 */
package com.getui.gtc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {

    // The url templates are hidden (empty), so no address is reachable: each configured server is
    // tried once, in order, then the error goes to the caller.
    @Test(timeout = 20000)
    public void fetchAndReportFailOverThroughEachServerThenThrow() {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        System.setProperty(ServerManager.HOSTS_PROPERTY, "http://127.0.0.1:1, http://127.0.0.1:2");
        try {
            // The map is rebuilt only by this call, so the property must be set before it.
            ServerManager.updateConfigServerMap();
            assertEquals("http://127.0.0.1:1", ServerManager.getServer(""));
            assertThrows(IOException.class, () -> ConfigFetcher.fetchConfig("cid-1"));
            assertEquals("http://127.0.0.1:2", ServerManager.getServer(""));
            // The second host is already current, so switching to it reports false.
            assertFalse(ServerManager.switchServer("", "http://127.0.0.1:2"));

            // Resetting to the first host lets the report path show the same move to the second
            // host.
            ServerManager.confirmServer("", "http://127.0.0.1:1");
            assertThrows(IOException.class, () -> ReportSender.send("{}", 1));
            assertEquals("http://127.0.0.1:2", ServerManager.getServer(""));
        } finally {
            System.clearProperty(ServerManager.HOSTS_PROPERTY);
            ServerManager.updateConfigServerMap();
        }
    }
}
