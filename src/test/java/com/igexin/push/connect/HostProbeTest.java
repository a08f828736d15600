/*
 * Tests the host probe against loopback sockets: one that listens, a port that was opened and then
 * closed, and a full SDK start with two listening servers. checkerFor builds a ConnectChecker
 * around a HostCacheEntry, and its listener records the reported state in an AtomicReference. The
 * probe runs on the static executor that all tests share, and its Future yields the entry whose
 * address and latency are then checked. In the third test, each accept that returns shows the
 * periodic check connected to that address.
 */
package com.igexin.push.connect;

import android.app.Application;
import android.content.Context;

import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostProbeTest {

    private static ConnectChecker checkerFor(String url, int port, AtomicReference<ConnectConfig.ConnectState> result) {
        ConnectChecker checker = new ConnectChecker();
        checker.currentHost = new HostCacheEntry(url, port);
        checker.setListener((state, entry) -> result.set(state));
        // The executor is static, so it is only created when still null and later tests reuse it;
        // with core size 0 and a SynchronousQueue, each submit runs on an idle or new thread, up
        // to 12.
        if (ConnectChecker.executor == null) {
            ConnectChecker.executor = new ThreadPoolExecutor(0, 12, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
        return checker;
    }

    @Test
    public void probeOfAListeningHostRecordsItsAddressAndLatency() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // probe connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            int port = server.getLocalPort();
            AtomicReference<ConnectConfig.ConnectState> result = new AtomicReference<>();
            ConnectChecker checker = checkerFor("socket://127.0.0.1:" + port, port, result);
            checker.future = ConnectChecker.executor.submit(new HostProbe(checker));
            // The 5 s bound on get makes a hung probe fail the test with a timeout instead of
            // blocking it.
            HostCacheEntry entry = checker.future.get(5, TimeUnit.SECONDS);
            assertEquals(ConnectConfig.ConnectState.CONNECTED, result.get());
            // Integer.MAX_VALUE is the latency a failed probe leaves, as the second test asserts,
            // so anything below it means a measured connect.
            assertTrue(entry.getLatency() < Integer.MAX_VALUE);
            assertTrue(entry.address.endsWith("127.0.0.1" + port));
            assertTrue(entry.isUsable());
        }
    }

    @Test
    public void probeOfAClosedPortReportsFailureAndClearsTheEntry() throws Exception {
        int port;
        // The socket is opened only to get a free port and closed at once, so the probe's connect
        // is refused.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
        }
        AtomicReference<ConnectConfig.ConnectState> result = new AtomicReference<>();
        ConnectChecker checker = checkerFor("socket://127.0.0.1:" + port, port, result);
        HostCacheEntry entry = (HostCacheEntry) ConnectChecker.executor.submit(new HostProbe(checker)).get(5, TimeUnit.SECONDS);
        assertEquals(ConnectConfig.ConnectState.FAILED, result.get());
        assertNull(entry.address);
        assertEquals(Integer.MAX_VALUE, entry.getLatency());
    }

    // With several push-server addresses set, the SDK's start starts the periodic address check, which
    // probes each address (here two listeners on this machine; the network service is asked for under a
    // hidden, empty name, registered under it meanwhile, once the scheduler has asked for its own services).
    @Test
    public void sdkStartProbesEachServerAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        // The returned instance is discarded; the call only makes sure the singleton exists before
        // the SDK start uses it.
        com.igexin.base.core.net.TaskExecutor.getInstance();
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        try (ServerSocket a = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
             ServerSocket b = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            a.setSoTimeout(10000);
            b.setSoTimeout(10000);
            System.setProperty("com.igexin.push.xfr", "socket://127.0.0.1:" + a.getLocalPort()
                    + ",socket://127.0.0.1:" + b.getLocalPort());
            // Resetting the flag makes init run its start path again even if an earlier test
            // already set it.
            PushConfig.initialized = false;
            ClientSettings.Singleton.getInstance().init();
            // Each accept waits up to the 10 s timeout set above and throws if no probe arrives,
            // which fails the test.
            a.accept().close();
            b.accept().close();
        } finally {
            System.clearProperty("com.igexin.push.xfr");
            // Stopping the task keeps the periodic check from probing after the sockets have
            // closed.
            PushTask.getInstance().stop();
            context.setSystemService("", null);
        }
    }
}
