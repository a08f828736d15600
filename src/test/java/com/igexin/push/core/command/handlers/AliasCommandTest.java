package com.igexin.push.core.command.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliasCommandTest {

    // The command keys and the "execute" value are hidden (empty) strings, so a command is the JSON
    // {"": ""}: bind keeps the alias and tells the app, unbind of that alias drops it and tells the app;
    // another value is not executed. Feedback needs a time under the same empty key as the empty
    // "execute" value, which cannot be a number, so it stops before broadcasting.
    @Test
    public void serverCommandsReachTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        PushConfig.currentAlias = null;
        List<Intent> sent = shadowOf(app).getBroadcastIntents();

        assertTrue(new AliasBindHandler().handle(null, new JSONObject("{\"\":\"other\"}")));
        assertNull(PushConfig.currentAlias);
        assertEquals(0, sent.size());

        new AliasBindHandler().handle(null, new JSONObject("{\"\":\"\"}"));
        assertEquals("", PushConfig.currentAlias);
        assertEquals(1, sent.size());
        assertEquals(PushManager2.ACTION_BIND_ALIAS, sent.get(0).getIntExtra(PushManager2.KEY_ACTION, 0));
        assertEquals(app.getPackageName(), sent.get(0).getPackage());

        new AliasUnbindHandler().handle(null, new JSONObject("{\"\":\"\"}"));
        assertNull(PushConfig.currentAlias);
        assertEquals(PushManager2.ACTION_UNBIND_ALIAS, sent.get(1).getIntExtra(PushManager2.KEY_ACTION, 0));

        assertTrue(new FeedbackCommandHandler().handle(null, new JSONObject("{\"\":\"\"}")));
        assertEquals(2, sent.size());
    }
}
