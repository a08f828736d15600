package com.igexin.push.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.net.sender.SocketManager;
import com.igexin.net.sender.SocketManagerTest;
import com.igexin.net.stub.PushServer;
import com.igexin.push.codec.HiddenDigest;
import com.igexin.push.connect.ConnectState;
import com.igexin.push.connect.XfrManager;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.push.message.AuthPacket;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.Message2;
import com.igexin.push.message.PingPacket;
import com.igexin.push.message.StatusMessage;
import com.igexin.push.message.SyncMessage;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectionControllerTest {

    // The SDK's start (initialize, then its service) starts the connection control: the connection through
    // ConnectionController's start command, and the controller that ControlManager sends through. Each new
    // connection sends the client's login request (the app id); the server's login answer reaches the
    // login handler over the connection. Its sync answer keeps the login and the client's state report (a
    // frame of BatchPacket's type carrying the client id) reaches the server (the sync's session and token
    // decode empty: their charset name is hidden); its status 0 drops the connection: the dispatcher hears
    // the disconnect (the app is told it is offline) and the client connects and logs in again. Push turned
    // off closes the socket, the close event reaches the dispatcher, only the login packets may go out (-3
    // for others, -1 without an id) and no new connection is made. The address manager asks for the
    // network service under a hidden (empty) name: the test registers it under that name meanwhile. The
    // app id comes from the SDK's store, whose rows and cache file are hidden: the test sets it.
    @Test
    public void startsSendsAndStopsTheConnection() throws Exception {
        HiddenDigest.install();
        Application app = RuntimeEnvironment.getApplication();
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        try (PushServer server = PushServer.start()) {
            System.setProperty("com.igexin.push.xfr", server.address());
            PushManager.getInstance().initialize(app);
            PushConfig.initialized = false;
            PushConfig.authenticated = false;
            PushConfig.running = false;
            PushConfig.appId = "app-1";
            Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create()
                    .startCommand(0, 1);
            context.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
            SocketManager manager = SocketManager.getInstance();
            SocketManagerTest.awaitConnections(server, 1, manager);

            ControlManager control = ClientSettings.Singleton.getInstance().controlManager;
            assertEquals(PushConfig.appId, PushServer.loginAppId(awaitFrame(server, AuthPacket.TYPE)));
            for (int i = 0; i < 100 && !PushConfig.running; i++) {
                Thread.sleep(50);
            }
            assertTrue(PushConfig.authenticated);

            SyncMessage sync = new SyncMessage();
            sync.msgId = 42L;
            sync.sessionKey = "session-1";
            sync.token = "token-1";
            server.send(sync);
            Message2 got = awaitFrame(server, BatchPacket.TYPE);
            assertTrue(new String(got.body, StandardCharsets.ISO_8859_1).contains(PushConfig.clientId));
            assertTrue(PushConfig.authenticated);

            StatusMessage status = new StatusMessage();
            status.status = 0;
            server.send(status);
            for (int i = 0; i < 100 && PushConfig.running; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(PushManager2.ACTION_ONLINE, sent.get(sent.size() - 1).getIntExtra(PushManager2.KEY_ACTION, 0));
            SocketManagerTest.awaitConnections(server, 2, manager);
            assertEquals(PushConfig.appId, PushServer.loginAppId(awaitFrame(server, AuthPacket.TYPE)));
            for (int i = 0; i < 100 && !PushConfig.running; i++) {
                Thread.sleep(50);
            }
            assertTrue(PushConfig.authenticated);

            new ControlManager().shutdown();
            assertEquals(-1, control.sendPacket(null, new AuthPacket(), false));
            assertEquals(-3, control.sendPacket("id", new PingPacket(), false));
            assertTrue(manager.socket.isClosed());
            assertEquals(ConnectState.Phase.CLOSED, XfrManager.getInstance().getCache().phase);
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
                Thread.sleep(50);
            }
            assertEquals(2, server.connections());
        } finally {
            System.clearProperty("com.igexin.push.xfr");
            context.setSystemService("", null);
        }
    }

    private static Message2 awaitFrame(PushServer server, int type) throws InterruptedException {
        Object got = server.received.poll(5, TimeUnit.SECONDS);
        while (got != null && !(got instanceof Message2 && ((Message2) got).type == type)) {
            got = server.received.poll(5, TimeUnit.SECONDS);
        }
        return (Message2) got;
    }
}
