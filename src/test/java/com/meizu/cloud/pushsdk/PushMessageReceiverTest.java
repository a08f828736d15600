/*
 * Sends broadcasts to the manifest's PushMessageReceiver and checks which handler takes each one.
 * A notification message is shown, reported over HTTP to a local server and logged. A pass-through
 * message is logged with its Intent. With both message switches off, a token Intent stores the
 * push id. The PushSdkManager singleton is reset by reflection first, and the report address is
 * passed through a system property that is cleared at the end.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The push system app's Intents reach the manifest's receiver, the handler that takes each, and the app's log. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    /**
     * Targets the receiver by component so the broadcast reaches it without a filter match, then
     * idles the main looper, where Robolectric queues the delivery until it runs.
     */
    private static void deliver(Context context, Intent intent) {
        context.sendBroadcast(intent.setComponent(new ComponentName(context, PushMessageReceiver.class)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Hidden actions and extra keys are "": an Intent of action "" and method "" is a notification message
     * (shown, reported, logged), one without a method goes to the through-message handler (the app logs the
     * Intent), and with both message switches off the token handler takes it and stores the push id.
     */
    @Test
    public void notificationPassThroughAndTokenIntentsReachTheHandlers() throws Exception {
        // Clearing the static instance field makes this test build a fresh manager for this run's
        // application, not one left by an earlier test.
        Field instance = PushSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        final CountDownLatch reported = new CountDownLatch(1);
        final StringBuilder report = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes next() return the whole body as one token; an empty body has
            // no token, hence the empty-string fallback.
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            report.append(scanner.hasNext() ? scanner.next() : "");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            // Counting down only after the response is sent lets the test thread read the report
            // without racing the handler.
            reported.countDown();
        });
        server.start();
        // Points NetworkClient's reports at the local server for this test only.
        System.setProperty(NetworkClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            MPushMessage message = new MPushMessage();
            message.setTaskId("task-9");
            message.setTitle("Hi");
            message.setContent("there");
            // The device id and the message's task id end up in the report, whose body starts with
            // type, package, device id and task id in that order.
            deliver(context, new Intent("").putExtra(BaseMessageHandler.EXTRA_METHOD, "")
                    .putExtra(BaseMessageHandler.EXTRA_DEVICE_ID, "dev1").putExtra("", message));

            List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Hi", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
            assertEquals("there", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
            // The report can arrive after delivery returns, so the test waits on the latch for up
            // to ten seconds.
            assertTrue(reported.await(10, TimeUnit.SECONDS));
            assertTrue(report.toString(), report.toString().startsWith("type=received&package=" + pkg
                    + "&deviceId=dev1&taskId=task-9"));

            deliver(context, new Intent("").putExtra("", "hello"));
            // With both message kinds switched off, the next Intent goes to the token handler,
            // which stores its value as the push id.
            PreferenceUtil.setNotificationMessageSwitch(context, pkg, false);
            PreferenceUtil.setThroughMessageSwitch(context, pkg, false);
            deliver(context, new Intent("").putExtra("", "pid-7"));

            assertEquals("pid-7", PreferenceUtil.getPushId(context, pkg));
            List<String> logged = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushMessageReceiver")) {
                logged.add(item.msg);
            }
            // Exactly three lines under the receiver's tag, one for each handled Intent, in the
            // order of delivery.
            assertEquals(3, logged.size());
            assertEquals("notification task-9: Hi there", logged.get(0));
            assertTrue(logged.get(1), logged.get(1).startsWith("message Intent") && logged.get(1).contains("hello"));
            assertEquals("push id pid-7", logged.get(2));
            // An Intent of an action no handler takes is not processed, and processMessage returns
            // false.
            assertFalse(PushSdkManager.getInstance(context).processMessage(new Intent("other")));
        } finally {
            // Clearing the property and stopping the server in finally keeps later tests from
            // reporting to a closed port.
            System.clearProperty(NetworkClient.SERVER_PROPERTY);
            server.stop(0);
        }
    }
}
