/*
 * Drives the SDK's command handling end to end. Incoming commands are Intents started through
 * PushCommandService, outgoing ones go through PushClient.sendCommand, and results are read from
 * started services, the notification manager, shared preferences, component states and
 * AppCallback's recorded calls. setUp fixes the shared state: the PushClient singleton is
 * initialized, signature checking is off, the push-package property is set, an enabled system push
 * app at version 1400 is installed and AppCallback replaces the SDK's default receiver. Handlers
 * run on PushExecutor and post to the main looper, so each step waits with drain or waitFor before
 * asserting, and sent() consumes what it reads.
 */
package com.vivo.push.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vivo.push.CommandFactory;
import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushCommandService;
import com.vivo.push.PushExecutor;
import com.vivo.push.util.PermissionUtils;

import com.vivo.push.message.TagsCommand;
import com.vivo.push.message.TokenCommand;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.sdk.PushMessageReceiver;
import com.vivo.push.sdk.PushSdkManager;
import com.vivo.push.util.ErrorUtils;
import com.vivo.push.util.Logger;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Commands from the push system app (Intents the test makes) run through the handler that they pick. */
@RunWith(RobolectricTestRunner.class)
public class ActionJobsTest {
    /**
     * Also written into the push-package system property, and sent() requires every started
     * service to target it.
     */
    static final String PUSH_APP = "com.vivo.pushservice";
    Application app;
    ShadowApplication shadowApp;
    NotificationManager notifications;

    @Before
    public void setUp() {
        // Fields are reset per test, since Robolectric gives each test a fresh application.
        this.app = RuntimeEnvironment.getApplication();
        this.shadowApp = shadowOf(this.app);
        this.shadowApp.clearStartedServices(); // the app's start started ServiceDiscovery
        this.notifications = (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // PushClient is a singleton, so it is initialized again with each test's application
        // before any command is sent or arrives.
        PushClient.getInstance().initialize(this.app);
        // Off by default here; tests that expect the signature report code 1021 switch it on and
        // back off themselves.
        PushClient.getInstance().setSignatureCheckEnabled(false);
        System.setProperty(PermissionUtils.PUSH_PACKAGE_PROPERTY, PUSH_APP);
        // Version 1400 is high enough for the "shown" report; notificationReportCodes shows that
        // version 1300 gets none.
        installPushApp(1400);
        ActivityInfo receiver = new ActivityInfo();
        receiver.name = AppCallback.class.getName();
        receiver.packageName = this.app.getPackageName();
        receiver.applicationInfo = this.app.getApplicationInfo();
        // Registers AppCallback as a receiver of this app, so PushSdkManager can pick it as the
        // callback.
        shadowOf(this.app.getPackageManager()).addOrUpdateReceiver(receiver);
        // the test's receiver stands for the app's: the SDK's default one is switched off
        this.app.getPackageManager().setComponentEnabledSetting(new ComponentName(this.app, PushMessageReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // AppCallback's fields are static and outlive a test, so they are reset here before each
        // one.
        AppCallback.CALLS.clear();
        AppCallback.takeArrivals = false;
        AppCallback.allowNet = false;
    }

    @After
    public void tearDown() {
        System.clearProperty(PermissionUtils.PUSH_PACKAGE_PROPERTY);
        // Runs after the property is cleared and lets queued jobs finish, so work started by this
        // test cannot post results into the next one.
        drain();
        // Signature checking and the debug log belong to the SDK's shared state, so both are put
        // back to their defaults.
        PushClient.getInstance().setSignatureCheckEnabled(true);
        Logger.setDebug(false);
    }

    void installPushApp(long versionCode) {
        installPushApp(versionCode, true);
    }

    /**
     * Installing again under the same name replaces the earlier info; tests use this to change the
     * version or the enabled flag partway through.
     */
    void installPushApp(long versionCode, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = PUSH_APP;
        // The version code is what separates the 1400 and 1300 cases in notificationReportCodes.
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PUSH_APP;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // With enabled false, dispatch answers requests with 1004 and sends only 2001.
        info.applicationInfo.enabled = enabled;
        shadowOf(this.app.getPackageManager()).installPackage(info);
    }

    /** The push system app's Intent for a command; its fields' keys are hidden (empty): one value for all. */
    Intent push(int type, Object value) {
        // Addressed to this app's own package; aClickActsOnItsSkipType changes the package
        // afterwards to show that a command for another package is ignored.
        Intent intent = new Intent().setPackage(this.app.getPackageName()).putExtra(PushCommand.EXTRA_COMMAND, type);
        // The value's runtime type picks the putExtra overload; null or any other type adds no
        // value, as push(6, null) does.
        if (value instanceof String) {
            intent.putExtra("", (String) value);
        } else if (value instanceof Long) {
            // A Long goes in as a long extra, which is why the revoke test widens the int
            // notification id to long before boxing it.
            intent.putExtra("", (Long) value);
        } else if (value instanceof Integer) {
            intent.putExtra("", (Integer) value);
        } else if (value instanceof ArrayList) {
            intent.putStringArrayListExtra("", (ArrayList<String>) value);
        }
        return intent;
    }

    /** The push system app starts the SDK's service (the manifest's entry point) with the Intent. */
    void arrive(Intent intent) {
        // Builds a fresh service per arrival, then startCommand with flags 0 and start id 1, the
        // way the system would deliver the Intent.
        Robolectric.buildService(PushCommandService.class, intent).create().startCommand(0, 1);
        // The service only queues work, so nothing can be asserted until drain has run it.
        drain();
    }

    /** Runs what the SDK's worker and the main thread have queued. */
    static void drain() {
        // Each round queues a latch countdown on PushExecutor, waits up to 5 s for it, then idles
        // the main looper; three rounds let work pass between worker and main thread a few times.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            PushExecutor.execute(done::countDown);
            try {
                assertTrue(done.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                // Interruption becomes an AssertionError, so callers need no throws clause.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Checks the condition before draining, so one that already holds returns at once; otherwise
     * it drains in rounds until the condition holds or 5000 ms pass.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            drain();
        }
    }

    /** The commands sent to the push system app, as "type" or "type:report code" for reports. */
    List<String> sent() {
        List<String> sent = new ArrayList<>();
        // Pops recorded services until the queue is empty, so each call sees only what was started
        // since the previous one.
        for (Intent intent; (intent = this.shadowApp.getNextStartedService()) != null; ) {
            assertEquals(PUSH_APP, intent.getPackage());
            int type = intent.getIntExtra(PushCommand.EXTRA_COMMAND, -1);
            // Reports get their code appended: a report with code 6 reads "2012:6"; -1 shows that
            // the code extra was missing.
            sent.add(type == 2012 ? type + ":" + intent.getLongExtra("", -1) : String.valueOf(type));
        }
        return sent;
    }

    /**
     * A notification with a title, content, skipType 3 and one param; "Hello" is what the arrival
     * callback and the content title are checked against.
     */
    static final String ITEM = "{\"title\":\"Hello\",\"content\":\"World\",\"skipType\":3,"
            + "\"params\":{\"k\":\"v\"}}";

    /**
     * The appId doubles as the key for getRequestResult, as
     * dispatchReportsCodesAndSendsAHeartbeatToADisabledPushApp reads results by "a", "b" and "c".
     */
    static TagsCommand tags(String appId, String packageName) {
        TagsCommand tags = new TagsCommand(true, packageName, new ArrayList<>(Arrays.asList("a")));
        tags.setAppId(appId);
        return tags;
    }

    @Test
    public void outgoingCommandsGoToThePushAppThroughTheDispatchHandler() {
        PushClient client = PushClient.getInstance();
        client.sendCommand(new TokenCommand("t"));
        client.sendCommand(tags("ok", this.app.getPackageName()));
        drain();
        // The push app receives commands in the order they were sent: the token as 2013, then the
        // tags as 2002.
        assertEquals(Arrays.asList("2013", "2002"), sent());
    }

    @Test
    public void dispatchReportsCodesAndSendsAHeartbeatToADisabledPushApp() {
        PushClient client = PushClient.getInstance();
        // a request for a package that is not installed is refused with its code
        client.sendCommand(tags("a", "com.example.absent"));
        // the debug code of a CodeCommand switches the SDK's debug log
        client.sendCommand(CommandFactory.fromIntent(push(2011, 1)));
        drain();
        // The tags request for an uninstalled package sends nothing and only records NO_PACKAGE
        // under its appId.
        assertEquals(Integer.valueOf(ErrorUtils.NO_PACKAGE), client.getRequestResult("a"));
        assertTrue(Logger.isDebug());
        // Only the CodeCommand goes out, as 2011.
        assertEquals(Arrays.asList("2011"), sent());
        client.sendCommand(CommandFactory.fromIntent(push(2011, 0)));
        drain();
        assertFalse(Logger.isDebug());
        // Called just to empty the started-service queue before the next case.
        sent();

        // Same version but disabled: the request is answered with 1004 and a 2001 is sent in its
        // place.
        installPushApp(1400, false);
        client.sendCommand(tags("b", this.app.getPackageName()));
        drain();
        assertEquals(Integer.valueOf(1004), client.getRequestResult("b"));
        assertEquals(Arrays.asList("2001"), sent());

        // Without the push-package property, dispatch records 1005 and sends nothing at all.
        System.clearProperty(PermissionUtils.PUSH_PACKAGE_PROPERTY);
        client.sendCommand(tags("c", this.app.getPackageName()));
        drain();
        assertEquals(Integer.valueOf(1005), client.getRequestResult("c"));
        assertEquals(Arrays.asList(), sent());
    }

    @Test
    public void anArrivingNotificationIsShownAndReported() {
        arrive(push(4, ITEM));
        waitFor(() -> this.notifications.getActiveNotifications().length == 1);
        // waitFor returns once the notification is shown; this extra drain lets the "shown" report
        // that follows reach the queue.
        drain();
        Notification shown = this.notifications.getActiveNotifications()[0].getNotification();
        assertEquals("Hello", shadowOf(shown).getContentTitle());
        // its click comes back to the SDK's service as a NotificationMessage
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        // The click Intent goes back to PushCommandService as command 5, the type
        // aClickActsOnItsSkipType sends directly.
        assertEquals(PushCommandService.class.getName(), click.getComponent().getClassName());
        assertEquals(5, click.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
        assertEquals(Arrays.asList("arrived Hello"), AppCallback.CALLS);
        // the ack (a TokenCommand), then report 6: shown
        assertEquals(Arrays.asList("2013", "2012:6"), sent());
    }

    @Test
    public void notificationReportCodes() {
        // the app may not post notifications (it requests no permission)
        PackageInfo own = shadowOf(this.app.getPackageManager()).getInternalMutablePackageInfo(this.app.getPackageName());
        // Saved so the package's permissions can be restored; the later cases in this test need
        // them.
        String[] requested = own.requestedPermissions;
        own.requestedPermissions = new String[0];
        arrive(push(4, ITEM));
        // Without the permission, the only thing sent is report 2101; no ack goes out.
        assertEquals(Arrays.asList("2012:2101"), sent());
        own.requestedPermissions = requested;

        // With signature checking on, the ack still goes out but the notification is refused with
        // 1021.
        PushClient.getInstance().setSignatureCheckEnabled(true);
        arrive(push(4, ITEM));
        assertEquals(Arrays.asList("2013", "2012:1021"), sent());
        PushClient.getInstance().setSignatureCheckEnabled(false);

        // An empty item is acked and then refused with 1027.
        arrive(push(4, ""));
        assertEquals(Arrays.asList("2013", "2012:1027"), sent());

        // The callback returns true from onNotificationMessageArrived, so the SDK shows nothing
        // and reports 2120.
        AppCallback.takeArrivals = true;
        arrive(push(4, ITEM));
        assertEquals(Arrays.asList("2013", "2012:2120"), sent());
        assertEquals(0, this.notifications.getActiveNotifications().length);
        AppCallback.takeArrivals = false;

        // an older push app gets no "shown" report
        installPushApp(1300);
        // After the reinstall at 1300 the notification is still shown, but only the ack is sent.
        arrive(push(4, ITEM));
        waitFor(() -> this.notifications.getActiveNotifications().length == 1);
        drain();
        assertEquals(Arrays.asList("2013"), sent());

        // With enable_push false in the config preferences, the notification is acked and refused
        // with 1020.
        this.app.getSharedPreferences("com.vivo.push.config", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_push", false).commit();
        arrive(push(4, ITEM));
        assertEquals(Arrays.asList("2013", "2012:1020"), sent());
    }

    @Test
    public void aPassThroughMessageReachesTheApp() {
        arrive(push(3, "{\"message\":\"data\"}"));
        assertEquals(Arrays.asList("message data"), AppCallback.CALLS);
        assertEquals(Arrays.asList("2013"), sent());

        // With signature checking on, the pass-through message is refused with 1021, and the
        // callback count stays at one.
        PushClient.getInstance().setSignatureCheckEnabled(true);
        arrive(push(3, "{\"message\":\"data\"}"));
        assertEquals(Arrays.asList("2013", "2012:1021"), sent());
        assertEquals(1, AppCallback.CALLS.size());
    }

    /**
     * skipContent is inserted without escaping, so it must not contain quotes or backslashes.
     */
    static String click(int skipType, String skipContent) {
        return "{\"skipType\":" + skipType + ",\"skipContent\":\"" + skipContent + "\",\"params\":{\"k\":\"v\"}}";
    }

    @Test
    public void aClickActsOnItsSkipType() {
        // 1: the app's launcher activity comes to the front with the params
        arrive(push(5, click(1, "")));
        // The launcher start is posted, so the test polls until an activity shows up.
        waitFor(() -> this.shadowApp.peekNextStartedActivity() != null);
        Intent started = this.shadowApp.getNextStartedActivity();
        assertEquals("com.pushsdk.MainActivity", started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        // 2: a URI opens (its allowed prefixes are hidden, so empty: any URI)
        arrive(push(5, click(2, "https://example.com/a")));
        started = this.shadowApp.getNextStartedActivity();
        assertEquals("https://example.com/a", started.getDataString());
        // 3: the app's callback only
        arrive(push(5, click(3, "")));
        assertNull(this.shadowApp.getNextStartedActivity());
        // 4: an Intent URI, only to this app's exported activities
        arrive(push(5, click(4, "intent:#Intent;component=com.pushsdk/.MainActivity;end")));
        assertEquals("com.pushsdk.MainActivity", this.shadowApp.getNextStartedActivity().getComponent().getClassName());
        // Two Intent URIs are refused and start nothing: one names a component in this package
        // that is not accepted, the other a foreign package.
        arrive(push(5, click(4, "intent:#Intent;component=com.pushsdk/com.igexin.sdk.PushActivity;end")));
        arrive(push(5, click(4, "intent:#Intent;component=com.example.other/.Main;end")));
        assertNull(this.shadowApp.getNextStartedActivity());
        drain();
        assertEquals(Arrays.asList("clicked 1", "clicked 2", "clicked 3", "clicked 4"), AppCallback.CALLS);
        // Six arrivals give six 1030 reports but only four callback calls, so the two refused
        // Intent URIs do not reach the callback.
        assertEquals(Collections.nCopies(6, "2012:1030"), sent());

        // a click for another package is not this app's
        arrive(push(5, click(3, "")).setPackage("com.example.other"));
        assertEquals(Arrays.asList(), sent());
    }

    @Test
    public void aShownNotificationIsRevoked() {
        arrive(push(4, ITEM));
        waitFor(() -> this.notifications.getActiveNotifications().length == 1);
        drain();
        sent();
        // getId returns an int; the long variable makes push() store it as a long extra.
        long id = this.notifications.getActiveNotifications()[0].getId();

        PushClient.getInstance().setSignatureCheckEnabled(true);
        arrive(push(20, id));
        // A signed check that fails refuses the revoke with 1021.
        assertEquals(Arrays.asList("2012:1021"), sent());
        // with push switched off an unsigned repeal is refused all the same
        this.app.getSharedPreferences("com.vivo.push.config", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_push", false).commit();
        arrive(push(20, id));
        // enable_push false does not change the answer: still 1021, and the notification stays.
        assertEquals(Arrays.asList("2012:1021"), sent());
        assertEquals(1, this.notifications.getActiveNotifications().length);
        PushClient.getInstance().setSignatureCheckEnabled(false);

        // With checking off, the notification is cancelled and 1031 is reported.
        arrive(push(20, id));
        assertEquals(0, this.notifications.getActiveNotifications().length);
        assertEquals(Arrays.asList("2012:1031"), sent());
        // A repeated revoke for a notification that is already gone sends no report.
        arrive(push(20, id));
        assertEquals(Arrays.asList(), sent());
    }

    @Test
    public void tagAndTopicResultsReachTheApp() {
        PushClient client = PushClient.getInstance();
        // Topics saved beforehand, so the topic list has something to remove.
        client.saveSubscribeTopics(Arrays.asList("news", "sport"));
        // the add and remove prefixes are hidden (empty): every entry counts as removed
        arrive(push(CommandFactory.TYPE_TAG_LIST, new ArrayList<>(Arrays.asList("news"))));
        arrive(push(CommandFactory.TYPE_TOPIC_LIST, new ArrayList<>(Arrays.asList("sport"))));
        // Each callback gets code 0 and the same list as both its entries and its aliases.
        assertEquals(Arrays.asList("delTags 0 [news] [news]", "unsubscribe 0 [sport] [sport]"), AppCallback.CALLS);
        // After both lists arrive, no saved topic is left.
        assertTrue(client.getTopics().isEmpty());
    }

    @Test
    public void componentsAreSwitchedOnAndOff() {
        // the SDK's service and the app's receiver, found by their (hidden, empty) actions
        ComponentName service = new ComponentName(this.app, "com.pushsdk.PushService");
        ComponentName receiver = new ComponentName(this.app, AppCallback.class);
        // The service and both intent filters are registered so the component-state command can
        // find them.
        shadowOf(this.app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(this.app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));
        shadowOf(this.app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(""));
        PackageManager packageManager = this.app.getPackageManager();
        // a receiver the manifest declares disabled is no callback
        ActivityInfo declared = shadowOf(packageManager).addReceiverIfNotPresent(receiver);
        declared.enabled = false;
        // getCallback skips a receiver whose manifest entry says disabled, and returns it again
        // once that is reversed.
        assertNull(PushSdkManager.getInstance().getCallback(this.app));
        declared.enabled = true;
        assertNotNull(PushSdkManager.getInstance().getCallback(this.app));

        // Command 12 maps 2 to DISABLED, 1 to ENABLED and 0 to DEFAULT for the service and the
        // receiver alike.
        arrive(push(12, 2));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(service));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(receiver));
        // Once the receiver is disabled, the app has no callback.
        assertNull(PushSdkManager.getInstance().getCallback(this.app));
        arrive(push(12, 1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(service));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(receiver));
        arrive(push(12, 0));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packageManager.getComponentEnabledSetting(service));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packageManager.getComponentEnabledSetting(receiver));

        // The return value tells whether the setting changed, so a second call with the same state
        // returns false.
        assertTrue(ComponentStateHandler.disableService(this.app));
        assertFalse(ComponentStateHandler.disableService(this.app));
        assertTrue(ComponentStateHandler.enableService(this.app));
        assertFalse(ComponentStateHandler.enableService(this.app));
    }

    @Test
    public void pushRestarts() {
        // (the server counters, command 2016, are PushCommandServiceTest's case)
        // restart: the client announces itself to the push app again
        arrive(push(6, null));
        // Command 6 makes the client announce itself to the push app again, sent as 2001.
        assertEquals(Arrays.asList("2001"), sent());
    }

    @Test
    public void imagesLoadOnlyWhenAllowedAndThePictureNotOnMobileData() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG that the local server returns for every path.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port; the URLs below read it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String item = "{\"title\":\"T\",\"iconUrl\":\"" + base + "/icon\",\"purePicUrl\":\"" + base + "/pic\"}";
            ConnectivityManager connectivity = (ConnectivityManager) this.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is mobile, the case where the picture must not load.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

            arrive(push(4, item));
            waitFor(() -> this.notifications.getActiveNotifications().length == 1);
            Notification shown = this.notifications.getActiveNotifications()[0].getNotification();
            // allowNet is false, so neither image loads, not even the icon.
            assertNull(shown.getLargeIcon());
            // Clears the notification, so the next waitFor counts to one again.
            this.notifications.cancelAll();

            AppCallback.allowNet = true;
            arrive(push(4, item));
            waitFor(() -> this.notifications.getActiveNotifications().length == 1);
            shown = this.notifications.getActiveNotifications()[0].getNotification();
            // On mobile with allowNet on, the icon loads but the big picture does not.
            assertNotNull(shown.getLargeIcon());
            assertNull(shown.extras.get(Notification.EXTRA_PICTURE));
            this.notifications.cancelAll();

            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            arrive(push(4, item));
            waitFor(() -> this.notifications.getActiveNotifications().length == 1);
            shown = this.notifications.getActiveNotifications()[0].getNotification();
            // On Wi-Fi the big picture loads as well.
            assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        } finally {
            // Runs in finally, so the server is stopped even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void theAppsDeclaredReceiverIsTheCallbackAndPassesBroadcastsOn() {
        PackageManager packageManager = this.app.getPackageManager();
        // Reverses setUp: the SDK's own receiver is enabled and AppCallback disabled, so
        // getCallback returns the SDK's receiver.
        packageManager.setComponentEnabledSetting(new ComponentName(this.app, PushMessageReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        packageManager.setComponentEnabledSetting(new ComponentName(this.app, AppCallback.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        PushMessageCallback callback = PushSdkManager.getInstance().getCallback(this.app);
        assertTrue(callback instanceof PushMessageReceiver);

        ((PushMessageReceiver) callback).onReceive(this.app, push(6, null));
        Intent started = this.shadowApp.getNextStartedService();
        // The SDK's receiver passes the broadcast on by starting PushCommandService with the same
        // command type.
        assertEquals(PushCommandService.class.getName(), started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
    }
}
