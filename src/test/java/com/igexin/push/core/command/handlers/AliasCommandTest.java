package com.igexin.push.core.command.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.control.ControlManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliasCommandTest {

    private static void push(String json) {
        ExtendedPacket packet = new ExtendedPacket();
        packet.extra = json;
        ControlManager.dispatchPacket(packet);
    }

    // A server command (packet 0x1A) reaches, through the service's dispatcher, the command handlers.
    // The command keys and names are hidden (empty) strings, so one command {"": ""} is every command:
    // bind keeps the alias and tells the app, unbind of that alias drops it and tells the app; feedback
    // needs a time under the same empty key as the empty name, which cannot be a number, so it stops
    // before broadcasting. A command of another name runs none.
    @Test
    public void serverCommandsReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        PushConfig.pushEnabled = false;
        Robolectric.buildService(PushService.class, new Intent(app, PushService.class)).create().startCommand(0, 1);
        PushConfig.currentAlias = "kept";
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        sent.clear();

        push("{\"\":\"other\"}");
        assertEquals("kept", PushConfig.currentAlias);
        assertEquals(0, sent.size());

        push("{\"\":\"\"}");
        assertNull(PushConfig.currentAlias);
        assertEquals(2, sent.size());
        assertEquals(PushManager2.ACTION_BIND_ALIAS, sent.get(0).getIntExtra(PushManager2.KEY_ACTION, 0));
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals(PushManager2.ACTION_UNBIND_ALIAS, sent.get(1).getIntExtra(PushManager2.KEY_ACTION, 0));
    }
}
