/*
 * Starts the application and its launcher activity under Robolectric and checks what that start
 * sets up. This covers the plugins on the activity's FlutterEngine, the contexts given to other
 * SDKs, the ServiceDiscovery start, the update listener and store country, and the plugin's method
 * channel. Several tests share the start helper; others call onCreate again or build their own
 * engine.
 */
package com.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import android.app.Activity;
import android.os.Looper;

import com.huawei.agconnect.core.ServiceDiscovery;
import com.huawei.updatesdk.download.UpdateChecker;
import com.huawei.updatesdk.install.cache.CacheStore;
import com.huawei.updatesdk.install.server.VerifyProviderFactory;
import com.huawei.updatesdk.service.otaupdate.UpdateTask;
import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppInfoPlugin;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the app as the launcher would: the manifest's Application, then its launcher activity. */
    static MainActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The activity is taken from the manifest's launch intent rather than named in the code,
        // and the cast below then requires it to be MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible before the activity is
        // returned.
        return (MainActivity) Robolectric.buildActivity(activity, launch).setup().get();
    }

    @Test
    public void launcherActivityRegistersEveryPlugin() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof App);
        java.util.List<FlutterPlugin> plugins = activity.getFlutterEngine().getPlugins().all();
        // The exact count ties this test to the registrant's plugin list, so adding or removing a
        // plugin means changing 48 here and 47 in the failing-plugin test.
        assertEquals(48, plugins.size());
        assertTrue(plugins.stream().anyMatch(p -> p instanceof AppInfoPlugin));
        System.out.println("started " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName());
        plugins.forEach(p -> System.out.println("registered " + p.getClass().getName()));
    }

    /** The start gives the device detector and the upgrade SDK their context and starts module discovery. */
    @Test
    public void startSetsTheSdkContextsAndStartsModuleDiscovery() throws Exception {
        App app = (App) start().getApplication();
        // Only called, not checked: the test needs it to run after the start without throwing.
        com.quaberel.sdk.device.DeviceDetector.getDeviceType();
        DownloadTask task = new DownloadTask("http://127.0.0.1/u.apk", new java.io.File(app.getCacheDir(), "u.apk"), "");
        BetaReceiver.addTask(task);
        assertTrue(BetaReceiver.netListeners.containsKey(task.getDownloadUrl()));
        // The first service start recorded after launch must be ServiceDiscovery.
        assertEquals(ServiceDiscovery.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The start asks for the store's service country before it reads the address, then logs the check's outcome. */
    @Test
    public void startRefreshesTheStoreAddressAndLogsTheUpdateCheck() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The application registered itself as the update listener during the start, before this
        // test body runs.
        assertSame(app, UpdateChecker.getListener());
        VerifyProviderFactory.getProvider("").onUrlResolved("com.store.app");
        CacheStore.getInstance().saveTime("com.store.app", System.currentTimeMillis());
        CacheStore.getInstance().saveValue("com.store.app", "DE");
        UpdateTask.getInstance().setServerCountry(null);
        // Clearing the country just above means only this second onCreate can set it again, from
        // the CacheStore value saved with the current time.
        app.onCreate();
        assertEquals("DE", UpdateTask.getInstance().getServerCountry());
        // Polls up to 400 times at 50 ms each, about 20 seconds, running pending main-looper tasks
        // each round until the App tag has a log entry.
        for (int i = 0; i < 400 && ShadowLog.getLogsForTag("App").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("update check failed: null", ShadowLog.getLogsForTag("App").get(0).msg);
    }

    @Test
    public void aPluginThatThrowsIsLoggedAndSkipped() {
        // Overrides getPlugins with a registry that throws on the first add and stores every later
        // plugin in its list.
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication()) {
            final PluginRegistry registry = new PluginRegistry(null) {
                int calls;

                @Override
                public void add(FlutterPlugin plugin) {
                    // The comparison uses the value before the increment, so only the very first
                    // plugin throws.
                    if (calls++ == 0) {
                        throw new IllegalStateException("first plugin fails");
                    }
                    all().add(plugin);
                }
            };

            @Override
            public PluginRegistry getPlugins() {
                return registry;
            }
        };
        GeneratedPluginRegistrant.registerWith(engine);
        // This is one fewer than the 48 of a full start: the plugin that failed is missing, yet
        // every plugin after it was still added.
        assertEquals(47, engine.getPlugins().all().size());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable instanceof IllegalStateException));
    }

    @Test
    public void appInfoPluginAnswersOnItsChannel() throws Exception {
        MainActivity activity = start();
        // Gives the package com.pushsdk an install source, so the plugin has an installer to
        // report.
        shadowOf(activity.getPackageManager()).setInstallSourceInfo("com.pushsdk", "com.installer", "com.installer");
        Recorder info = new Recorder();
        // send must report the call as delivered, and info is read right after it, so the reply
        // has to arrive before send returns.
        assertTrue(activity.getFlutterEngine().getDartExecutor().send("", new MethodCall("", null), info));
        // Every key is hidden (empty), so the last value put, the installer, is what stands.
        assertEquals(Map.of("", "com.installer"), info.success);

        Recorder unknown = new Recorder();
        activity.getFlutterEngine().getDartExecutor().send("", new MethodCall("unknownMethod", null), unknown);
        // A method the plugin does not handle gets notImplemented; an error reply would instead
        // throw from Recorder and fail the test.
        assertSame(Boolean.TRUE, unknown.notImplemented);
    }

    /**
     * Keeps the last success value and whether notImplemented was called; an error reply fails the
     * test at once.
     */
    static final class Recorder implements MethodChannel.Result {
        Object success;
        Boolean notImplemented;

        @Override
        public void success(Object result) {
            success = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            throw new AssertionError(errorCode + " " + errorMessage);
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }
}
