/*
 * Queues three push intents for two packages in MessageRelay and sends the flush broadcast. It
 * then reads the service starts Robolectric records to check their order, the replaced entry and
 * the muting.
 */
package com.meizu.cloud.pushsdk.handler.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.PushMessageService;
import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageRelayTest {

    private static Intent push(Application app, String pkg, String title) {
        MessageV3 message = new MessageV3();
        message.setUploadDataPackageName(pkg);
        message.setTitle(title);
        // Each message gets a sound title, so the test can see which message loses it when muted.
        message.getAdvanceSettingEx().setSoundTitle("ring");
        return new Intent(app, PushMessageService.class).putExtra("", message);
    }

    /** The queue keeps one message per package; on the (hidden, "") action all but the last go out muted. */
    @Test
    public void flushStartsQueuedMessagesAndMutesAllButTheLast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the app's start started ServiceDiscovery
        MessageRelay relay = new MessageRelay(app);
        relay.enqueue(push(app, "a", "a1"), "a");
        relay.enqueue(push(app, "b", "b1"), "b");
        // The second message for package a replaces a1 and ends up behind b1, so b1 goes out first
        // and a2 last.
        relay.enqueue(push(app, "a", "a2"), "a");

        app.sendBroadcast(new Intent(""));
        // Runs the receiver on the main looper; the services may be started after this returns, so
        // the loop below polls for them.
        ShadowLooper.idleMainLooper();

        Intent first = null;
        Intent second = null;
        // Polls up to 100 times at 100 ms each, about ten seconds, and stops once a second service
        // start has been seen.
        for (int i = 0; i < 100 && second == null; i++) {
            Thread.sleep(100);
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && first == null) {
                first = next;
            } else if (next != null) {
                second = next;
            }
        }
        assertNotNull(second);
        MessageV3 muted = first.getParcelableExtra("");
        MessageV3 last = second.getParcelableExtra("");
        assertEquals("b1", muted.getTitle());
        // The earlier message loses both its sound flag and its sound title, while the last
        // message keeps both.
        assertFalse(muted.getAdvanceSetting().getNotifyType().isSound());
        assertNull(muted.getAdvanceSettingEx().getSoundTitle());
        assertEquals("a2", last.getTitle());
        assertTrue(last.getAdvanceSetting().getNotifyType().isSound());
        assertEquals("ring", last.getAdvanceSettingEx().getSoundTitle());
        // There is no third start, so the replaced a1 was never sent.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
