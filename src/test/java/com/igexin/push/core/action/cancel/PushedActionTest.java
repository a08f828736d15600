package com.igexin.push.core.action.cancel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.control.ControlManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushedActionTest {

    private static void push(String taskId, String action) {
        ExtendedPacket packet = new ExtendedPacket();
        packet.extra = "{\"taskId\":\"" + taskId + "\",\"messageId\":\"m\",\"actions\":[" + action + "]}";
        ControlManager.dispatchPacket(packet);
    }

    // A task the server pushes reaches, through the service's dispatcher, the action its type names. The
    // action's own keys are hidden (empty), so one value stands for its ids and its number: a delay
    // action turns the debug log on for that many seconds, a toggle action turns it off, a task-remove action drops the waiting task,
    // an action of no known kind keeps nothing.
    @Test
    public void pushedActionsRun() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        PushConfig.pushEnabled = false;
        Robolectric.buildService(PushService.class, new Intent(app, PushService.class)).create().startCommand(0, 1);

        long before = System.currentTimeMillis();
        push("t1", "{\"type\":\"delay\",\"\":\"30\"}");
        assertTrue(PushConfig.debugEnabled);
        assertTrue(PushConfig.debugExpireTime >= before + 30000L
                && PushConfig.debugExpireTime <= System.currentTimeMillis() + 30000L);
        push("t4", "{\"type\":\"connectiontoggle\",\"\":\"1\"}");
        assertFalse(PushConfig.debugEnabled);

        PushConfig.pendingActions.put("t2m", "1");
        push("t2", "{\"type\":\"taskremove\",\"\":\"1\"}");
        assertFalse(PushConfig.pendingActions.containsKey("t2m"));

        push("t3", "{\"type\":\"unknown\",\"\":\"1\"}");
        assertFalse(PushConfig.taskMap.containsKey("t3m"));
    }
}
