package com.igexin.net.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.base.core.net.TaskExecutor;
import com.igexin.base.core.net.socket.sender.callback.ConnectCallback;
import com.igexin.net.stub.PushServer;
import com.igexin.push.codec.HiddenDigest;
import com.igexin.push.codec.MessageCodecTest;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.PingPacket;
import com.igexin.push.control.ControlCallback;
import com.igexin.push.control.ControlManager;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.message.BasePacket;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    private static ExtendedPacket extended(long timestamp) {
        ExtendedPacket packet = MessageCodecTest.extended(0);
        packet.timestamp = timestamp;
        return packet;
    }

    // The connection's handler runs on the main looper. The wait before (re)connecting comes from the
    // reconnect backoff (20 minutes without a network service, whose name is hidden), so the test runs
    // the looper on with the clock until the server sees the connection.
    public static void awaitConnections(PushServer server, int count, SocketManager manager) throws Exception {
        for (int i = 0; i < 200 && server.connections() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
            if (count > 1) {
                manager.enqueue(new Packet(extended(i)));
            }
            Thread.sleep(50);
        }
        assertEquals(count, server.connections());
        for (int i = 0; i < 100 && (manager.readTask == null || manager.writeTask == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Packet waiting(int seconds, long sendTime) {
        Packet packet = new Packet(new PingPacket());
        packet.timeout = seconds;
        packet.sendTime = sendTime;
        packet.timeoutHandler = new Packet.TimeoutHandler() {
            @Override
            public boolean isExpired(long now, Packet sent) {
                return false;
            }

            @Override
            public void onExpired() {
            }

            @Override
            public long remainingTime(long now, Packet sent) {
                return sent.sendTime + sent.timeout * 1000L - now;
            }
        };
        return packet;
    }

    // The timeout alarm follows the waiting packets' deadlines: a packet sent a second later with a
    // 5-second wait is due before one with a 10-second wait (timeouts are seconds, send times
    // milliseconds), and a dispatch takes the next alarm from the packets waiting now, not from the
    // one-second wait of a packet handled before; an alarm before any deadline leaves the packets waiting.
    @Test
    public void timeoutAlarmFollowsTheWaitingPacketsDeadlines() throws Exception {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        // a manager of its own, so the shared one keeps the handler the SDK's set-up gives it
        Constructor<SocketManager> create = SocketManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        SocketManager manager = create.newInstance();
        assertTrue(manager.deadlineComparator.compare(waiting(5, 1000L), waiting(10, 0L)) < 0);

        long now = System.currentTimeMillis();
        manager.timedTasks.add(waiting(60, now));
        manager.timedTasks.add(waiting(90, now));
        manager.nextTimeoutMillis = TimeUnit.SECONDS.toMillis(1);
        try {
            manager.dispatchTasks("timeout");
            assertEquals(2, manager.timedTasks.size()); // an early alarm ends no wait
            assertTrue(manager.nextTimeoutMillis > TimeUnit.SECONDS.toMillis(50));
        } finally {
            TaskExecutor.getInstance().cancelTimeout();
        }
    }

    // A connect that is cancelled while it runs closes the socket it then gets.
    @Test
    public void aConnectCancelledMidwayClosesItsSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("com.igexin.push.xfr", "tcp://127.0.0.1:" + server.getLocalPort());
            SocketConnector[] connector = new SocketConnector[1];
            connector[0] = new SocketConnector(new ConnectCallback() {
                @Override
                public void onCancelled() {
                }

                @Override
                public void onFailed(Exception error) {
                }

                @Override
                public void onConnected(Socket socket) {
                }

                @Override
                public void onConnecting() {
                    connector[0].cancel();
                }
            });
            connector[0].readLoop();
            try (Socket accepted = server.accept()) {
                accepted.setSoTimeout(5000);
                assertEquals(-1, accepted.getInputStream().read());
            }
        } finally {
            System.clearProperty("com.igexin.push.xfr");
        }
    }

    // The SDK's set-up (initialize, then the client settings' init, which starts the connection control)
    // connects to the server named by the setting; frames flow both ways through the reader and the
    // sender, and the server's packets reach the control side's callback; after the server drops the
    // connection, the next send fails and the manager connects again.
    @Test
    public void connectsExchangesFramesAndReconnectsAfterLoss() throws Exception {
        HiddenDigest.install();
        BlockingQueue<BasePacket> received = new LinkedBlockingQueue<>();
        ControlManager.setCallback(new ControlCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public boolean handle(BasePacket packet) {
                return received.offer(packet);
            }

            @Override
            public boolean onEvent(Object event) {
                return false;
            }

            @Override
            public void onStop() {
            }
        });
        try (PushServer server = PushServer.start()) {
            System.setProperty("com.igexin.push.xfr", server.address());
            PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
            ClientSettings.Singleton.getInstance().init();
            SocketManager manager = SocketManager.getInstance();
            awaitConnections(server, 1, manager);

            server.send(extended(42L));
            BasePacket in = received.poll(5, TimeUnit.SECONDS);
            assertEquals(42L, ((ExtendedPacket) in).timestamp);

            manager.enqueue(new Packet(new PingPacket()));
            assertTrue(server.received.poll(5, TimeUnit.SECONDS) instanceof PingPacket);
            assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof PingPacket);

            server.dropConnections();
            awaitConnections(server, 2, manager);
            server.send(extended(43L));
            BasePacket again = received.poll(5, TimeUnit.SECONDS);
            while (again instanceof PingPacket) {
                again = received.poll(5, TimeUnit.SECONDS);
            }
            assertEquals(43L, ((ExtendedPacket) again).timestamp);
        } finally {
            System.clearProperty("com.igexin.push.xfr");
        }
    }
}
