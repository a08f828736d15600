package com.igexin.push.core.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.control.ControlManager;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.DataPacket;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.PingPacket;
import com.igexin.push.message.SyncMessage;
import com.igexin.push.core.model.TaskItem;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.protocol.event.CloseEvent;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.task.ConnectionMonitor;
import com.igexin.push.task.message.QueryMessage;
import com.igexin.push.timer.ConnectTask;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandDispatcherTest {

    private final List<BasePacket> toServer = new ArrayList<>();
    private ControlManager control;
    private Application app;

    // Push stays off so that no connection is made; packets for the server are kept here.
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the app's start started ServiceDiscovery
        PushConfig.context = app;
        PushConfig.pushEnabled = false;
        PushConfig.clientId = "cid-1";
        ClientSettings settings = ClientSettings.Singleton.getInstance();
        control = settings.controlManager;
        settings.controlManager = new ControlManager() {
            @Override
            public int sendPacket(String id, BasePacket packet, boolean withTimeout) {
                toServer.add(packet);
                return 0;
            }
        };
    }

    @After
    public void tearDown() {
        ClientSettings.Singleton.getInstance().controlManager = control;
    }

    private Intent startService(Intent intent) {
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    // Once the service has started, the connection's packets go to the dispatcher's handlers: a login
    // answer marks the client online, a heartbeat answer refreshes the monitor, a sync stores the
    // server's session and reports the client's state; a disconnect tells the app that the SDK is
    // offline, a close stops the connection control. The address manager asks for
    // the network service under a hidden (empty) name: the test registers it under that name meanwhile.
    @Test
    public void serverPacketsAndEventsReachTheirHandlers() {
        startService(new Intent(app, PushService.class));
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));

        AuthMessage login = new AuthMessage();
        login.result = 1;
        ControlManager.dispatchPacket(login);
        assertTrue(PushConfig.authenticated);
        assertTrue(PushConfig.running);

        ConnectionMonitor.instance.get().lastHeartbeat = -1L;
        ControlManager.dispatchPacket(new HeartbeatMessage());
        assertTrue(ConnectionMonitor.instance.get().lastHeartbeat >= 0L);

        SyncMessage sync = new SyncMessage();
        sync.msgId = 42L;
        sync.sessionKey = "session-1";
        sync.token = "token-1";
        ControlManager.dispatchPacket(sync);
        assertEquals(42L, PushConfig.msgId);
        assertEquals("session-1", PushConfig.sessionKey);
        BatchPacket state = (BatchPacket) toServer.get(toServer.size() - 1);
        assertEquals("session-1", state.items.get(2).value);

        PushConfig.running = true;
        ControlManager.dispatchEvent(new DisconnectEvent());
        assertFalse(PushConfig.running);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(PushManager2.ACTION_ONLINE, sent.get(sent.size() - 1).getIntExtra(PushManager2.KEY_ACTION, 0));

        ControlManager.setRunning(true);
        ControlManager.dispatchEvent(new CloseEvent());
        assertFalse(ControlManager.isRunning());
        context.setSystemService("", null);
    }

    // A command of the app reaches the dispatcher through the service's start intent. The command names
    // are hidden (empty) and an empty command is refused, so no command can match: nothing is sent.
    @Test
    public void appCommandsReachTheDispatcher() {
        Bundle command = new Bundle();
        command.putString("", "turnOff");
        startService(new Intent(app, PushService.class).putExtra(PushService.EXTRA_COMMAND, command));
        assertTrue(toServer.isEmpty());
    }

    // A broadcast the SDK's receiver passes on reaches the dispatcher's receiver side (the host declares
    // the SDK active; an online SDK tells the app its client id again and that it is online); the service's start starts the
    // connection control and the timed tasks, and the keep-alive sends a heartbeat when online.
    @Test
    public void receiverAndServiceStartTheSdk() {
        PushConfig.running = true;
        new PushReceiver().onReceive(app, new Intent("wake").putExtra("", true));
        Intent started = shadowOf(app).getNextStartedService();
        startService(started);

        assertTrue(ClientSettings.isActive());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(PushManager2.ACTION_CLIENT_ID, sent.get(sent.size() - 2).getIntExtra(PushManager2.KEY_ACTION, 0));
        assertEquals(PushManager2.ACTION_ONLINE, sent.get(sent.size() - 1).getIntExtra(PushManager2.KEY_ACTION, 0));
        assertEquals("true", sent.get(sent.size() - 1).getStringExtra(PushManager2.KEY_VALUE));
        assertTrue(PushConfig.initialized);
        assertTrue(PushConfig.connectTaskStarted);
        assertTrue(TaskExecutor.getInstance().dispatcher.contains(ConnectTask.getInstance()));

        ConnectTask.getInstance().run();
        assertTrue(toServer.get(0) instanceof HeartbeatMessage);
    }

    // The server's ping sends again an upstream message that has waited over 20 s and ends an expired
    // debug log; its query for the client's information sends the device report (the device facts come
    // through the GTC provider the manifest declares, which the system creates first).
    @Test
    public void pingAndQueryPacketsSendTheirReports() throws Exception {
        startService(new Intent(app, PushService.class));
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        MessageStore.getInstance().add(new TaskItem(7L, "{\"k\":1}", (byte) 5, 0L));
        PushConfig.debugEnabled = true;
        PushConfig.debugExpireTime = 1L;
        ControlManager.dispatchPacket(new PingPacket());
        assertEquals("{\"k\":1}", ((DataPacket) toServer.get(toServer.size() - 1)).extra);
        assertFalse(PushConfig.debugEnabled);
        MessageStore.getInstance().items.clear();

        toServer.clear();
        Robolectric.setupContentProvider(com.getui.gtc.base.GtcProvider.class);
        ControlManager.dispatchPacket(new QueryMessage());
        for (int i = 0; i < 100 && toServer.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("cid-1", ((DataPacket) toServer.get(0)).tag);
        context.setSystemService("", null);
    }
}
