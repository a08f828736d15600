package com.igexin.push.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.igexin.net.sender.SocketManager;
import com.igexin.net.sender.SocketManagerTest;
import com.igexin.net.stub.PushServer;
import com.igexin.push.codec.HiddenDigest;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.AuthPacket;
import com.igexin.push.message.PingPacket;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectionControllerTest {

    // The SDK's start (initialize, then its service) starts the connection control, which starts the
    // connection through ConnectionController's start command (as the first start, whatever ran before);
    // the server's login answer reaches the command dispatcher's login handler over the connection;
    // its stop command closes the socket. ConnectionController sends only the login packets before a reset
    // is pending (-3 for others, -1 without an id), and a connected controller queues them on the
    // connection, so that the server gets them.
    @Test
    public void startsSendsAndStopsTheConnection() throws Exception {
        HiddenDigest.install();
        Application app = RuntimeEnvironment.getApplication();
        try (PushServer server = PushServer.start()) {
            System.setProperty("com.igexin.push.xfr", server.address());
            PushManager.getInstance().initialize(app);
            PushConfig.initialized = false;
            Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create()
                    .startCommand(0, 1);
            SocketManager manager = SocketManager.getInstance();
            SocketManagerTest.awaitConnections(server, 1, manager);

            PushConfig.authenticated = false;
            AuthMessage login = new AuthMessage();
            login.result = 1;
            server.send(login);
            for (int i = 0; i < 100 && !PushConfig.authenticated; i++) {
                Thread.sleep(50);
            }
            assertTrue(PushConfig.authenticated);

            ConnectionController controller = new ConnectionController();
            controller.connected = true;
            assertEquals(-1, controller.sendPacket(null, new AuthPacket(), false));
            assertEquals(-3, controller.sendPacket("id", new PingPacket(), false));
            assertEquals(0, controller.sendPacket("id", new AuthMessage(), true));
            Object got = server.received.poll(5, TimeUnit.SECONDS);
            while (got != null && !(got instanceof AuthMessage)) {
                got = server.received.poll(5, TimeUnit.SECONDS);
            }
            assertTrue(got instanceof AuthMessage);

            new ControlManager().shutdown();
            assertTrue(manager.socket.isClosed());
        } finally {
            System.clearProperty("com.igexin.push.xfr");
        }
    }
}
