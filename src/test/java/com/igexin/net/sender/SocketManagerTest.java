package com.igexin.net.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.base.core.net.TaskExecutor;
import com.igexin.base.core.task.api.Handler;
import com.igexin.base.core.task.api.Task;
import com.igexin.net.stub.PushServer;
import com.igexin.push.codec.HiddenDigest;
import com.igexin.push.codec.MessageCodec;
import com.igexin.push.codec.MessageCodecTest;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.PingPacket;
import com.igexin.push.core.ClientSettings;
import com.igexin.sdk.PushManager;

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
    private static void awaitConnections(PushServer server, int count, SocketManager manager) throws Exception {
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

    // Once the SDK is set up (initialize, then the client settings' init), a reset (what
    // ConnectionController sends) connects to the server named by the setting; frames flow both ways
    // through the reader and the sender; after the server drops the connection, the next send fails
    // and the manager connects again.
    @Test
    public void connectsExchangesFramesAndReconnectsAfterLoss() throws Exception {
        HiddenDigest.install();
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        ClientSettings.Singleton.getInstance().init();
        BlockingQueue<Task> received = new LinkedBlockingQueue<>();
        TaskExecutor.getInstance().addHandler(new Handler() {
            @Override
            public boolean handle(Task task) {
                return received.offer(task);
            }

            @Override
            public long getId() {
                return 1L;
            }
        });
        try (PushServer server = PushServer.start()) {
            System.setProperty("com.igexin.push.xfr", server.address());
            SocketManager manager = SocketManager.getInstance();
            manager.setNetConfig(MessageCodec.create());
            manager.notifyTick();
            awaitConnections(server, 1, manager);

            server.send(extended(42L));
            Task in = received.poll(5, TimeUnit.SECONDS);
            assertEquals(42L, ((ExtendedPacket) in).timestamp);

            manager.enqueue(new Packet(new PingPacket()));
            assertTrue(server.received.poll(5, TimeUnit.SECONDS) instanceof PingPacket);
            assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof PingPacket);

            server.dropConnections();
            awaitConnections(server, 2, manager);
            server.send(extended(43L));
            Task again = received.poll(5, TimeUnit.SECONDS);
            while (again instanceof PingPacket) {
                again = received.poll(5, TimeUnit.SECONDS);
            }
            assertEquals(43L, ((ExtendedPacket) again).timestamp);
        } finally {
            System.clearProperty("com.igexin.push.xfr");
        }
    }
}
