package com.igexin.push.core.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.control.ControlManager;
import com.igexin.push.core.ActionDispatcher;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.DataPacket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushIntentHandlerTest {

    // A click intent of the SDK's own notification, as the SDK's action intents reach the action
    // dispatcher (package and key under the same hidden, empty extra name), is passed on to the app with
    // the key replaced, and its action (the replaced value + 30010) is reported to the push server; an
    // intent with another key is dropped. Nothing in the tree sets the key the SDK's notifications carry:
    // the test sets it.
    @Test
    public void clickIsPassedOnAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        PushConfig.clientId = "cid-1";
        PushConfig.expectedKey = app.getPackageName();
        PushConfig.ackValue = "5";
        final List<BasePacket> toServer = new ArrayList<>();
        ClientSettings settings = ClientSettings.Singleton.getInstance();
        ControlManager control = settings.controlManager;
        settings.controlManager = new ControlManager() {
            @Override
            public int sendPacket(String id, BasePacket packet, boolean withTimeout) {
                toServer.add(packet);
                return 0;
            }
        };
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        try {
            ActionDispatcher.getInstance().handleIntent(new Intent().putExtra("", "other"));
            assertEquals(0, sent.size());
            assertTrue(toServer.isEmpty());

            ActionDispatcher.getInstance().handleIntent(new Intent().putExtra("", app.getPackageName()));
            assertEquals(1, sent.size());
            assertEquals(app.getPackageName(), sent.get(0).getPackage());
            assertEquals("5", sent.get(0).getStringExtra(""));
            DataPacket packet = (DataPacket) toServer.get(0);
            assertEquals("cid-1", packet.tag);
            assertEquals("30015", new JSONObject((String) packet.extra).getString("actionid"));
        } finally {
            settings.controlManager = control;
        }
    }
}
