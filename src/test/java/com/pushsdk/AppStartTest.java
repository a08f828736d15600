package com.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import android.app.Activity;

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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(activity, launch).setup().get();
    }

    @Test
    public void launcherActivityRegistersEveryPlugin() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof App);
        java.util.List<FlutterPlugin> plugins = activity.getFlutterEngine().getPlugins().all();
        assertEquals(48, plugins.size());
        assertTrue(plugins.stream().anyMatch(p -> p instanceof AppInfoPlugin));
        System.out.println("started " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName());
        plugins.forEach(p -> System.out.println("registered " + p.getClass().getName()));
    }

    @Test
    public void aPluginThatThrowsIsLoggedAndSkipped() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication()) {
            final PluginRegistry registry = new PluginRegistry(null) {
                int calls;

                @Override
                public void add(FlutterPlugin plugin) {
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
        assertEquals(47, engine.getPlugins().all().size());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable instanceof IllegalStateException));
    }

    @Test
    public void appInfoPluginAnswersOnItsChannel() throws Exception {
        MainActivity activity = start();
        shadowOf(activity.getPackageManager()).setInstallSourceInfo("com.pushsdk", "com.installer", "com.installer");
        Recorder info = new Recorder();
        assertTrue(activity.getFlutterEngine().getDartExecutor().send("", new MethodCall("", null), info));
        // Every key is hidden (empty), so the last value put, the installer, is what stands.
        assertEquals(Map.of("", "com.installer"), info.success);

        Recorder unknown = new Recorder();
        activity.getFlutterEngine().getDartExecutor().send("", new MethodCall("unknownMethod", null), unknown);
        assertSame(Boolean.TRUE, unknown.notImplemented);
    }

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
