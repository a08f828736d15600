package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.shadows.ShadowLooper;

/** The push system app's Intent reaches the manifest's receiver and the handler that takes it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    static class Recorder implements HandlerCallback {
        final List<String> calls = new ArrayList<>();
        public void onRegister(Context c, String pushId) { calls.add("register " + pushId); }
        public void onRegisterStatus(Context c, RegisterStatus s) { calls.add("registerStatus " + s.getPushId()); }
        public void onUnRegisterStatus(Context c, UnRegisterStatus s) { calls.add("unregister"); }
        public void onPushStatus(Context c, Boolean on) { calls.add("push " + on); }
        public void onPushStatus(Context c, PushSwitchStatus s) { calls.add("switch"); }
        public void onSubAliasStatus(Context c, SubAliasStatus s) { calls.add("alias"); }
        public void onSubTagsStatus(Context c, SubTagsStatus s) { calls.add("tags"); }
        public void onMessage(Context c, String m) { calls.add("message " + m); }
        public void onMessage(Context c, String m, String r) { calls.add("message " + m); }
        public void onMessage(Context c, Intent i) { calls.add("intent"); }
        public void onPushMessage(Context c, MzPushMessage m) { calls.add("pushMessage"); }
        public void onNotificationArrived(Context c, MzPushMessage m) { calls.add("arrived"); }
    }

    private static void deliver(Context context, Intent intent) {
        context.sendBroadcast(intent.setComponent(new ComponentName(context, PushMessageReceiver.class)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Hidden actions and extra keys are "": an Intent of action "" whose "" extra is a string is taken
     * by the through-message handler, and its action (the one handed on as is) gives the app the Intent.
     */
    @Test
    public void passThroughIntentIsHandedToTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        PushSdkManager.getInstance(context).setHandlerCallback(recorder);

        deliver(context, new Intent("").putExtra("", "hello"));

        assertEquals("[intent]", recorder.calls.toString());
        assertFalse(PushSdkManager.getInstance(context).processMessage(new Intent("other")));
    }

    /** A notification message is shown, handed to the app, and its receipt reported to the server. */
    @Test
    public void notificationIntentIsShownAndReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final CountDownLatch reported = new CountDownLatch(1);
        final StringBuilder report = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            report.append(scanner.hasNext() ? scanner.next() : "");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            reported.countDown();
        });
        server.start();
        System.setProperty(NetworkClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Recorder recorder = new Recorder();
            final List<String> shown = new ArrayList<>();
            PushSdkManager manager = PushSdkManager.getInstance(context);
            manager.setHandlerCallback(recorder);
            manager.setNotificationListener(new NotificationListener() {
                public void show(MessageV3 message) { shown.add(message.getTitle()); }
                public void onMessage(MessageV3 message) { }
            });
            MPushMessage message = new MPushMessage();
            message.setTaskId("task-9");
            message.setTitle("Hi");
            deliver(context, new Intent("").putExtra(BaseMessageHandler.EXTRA_METHOD, "")
                    .putExtra(BaseMessageHandler.EXTRA_DEVICE_ID, "dev1").putExtra("", message));

            assertEquals("[Hi]", shown.toString());
            assertEquals("[arrived]", recorder.calls.toString());
            assertTrue(reported.await(10, TimeUnit.SECONDS));
            assertTrue(report.toString(), report.toString().startsWith("type=received&package=" + context.getPackageName()
                    + "&deviceId=dev1&taskId=task-9"));
        } finally {
            System.clearProperty(NetworkClient.SERVER_PROPERTY);
            server.stop(0);
        }
    }
}
