/*
 * Starts the SDK the way the Flutter plugin does, then checks the reconnect backoff when no
 * network is present. Attaching the plugin to a FlutterEngine initializes the SDK and starts
 * PushService, and running that service's start command sets the started and enabled flags. With
 * no network, nextDelay returns the longest wait and leaves the stored step unchanged.
 */
package com.igexin.push.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.getui.getuiflut.GetuiflutPlugin;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushService;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReconnectBackoffTest {

    @Test
    public void pluginAttachInitializesTheSdkAndStartsItsService() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing first makes the next started service the one started by the plugin.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the app's start started ServiceDiscovery
        new FlutterEngine(app).getPlugins().add(new GetuiflutPlugin());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName(app, PushService.class), started.getComponent());
        // Robolectric does not run started services by itself, so the test builds the service from
        // the captured Intent and drives create and startCommand.
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);

        assertEquals(true, PushConfig.serviceStarted);
        assertEquals(true, PushConfig.pushEnabled);
    }

    @Test
    // The connectivity service's name is a hidden (empty) string, so the SDK sees no network.
    public void withoutNetworkTheBackoffWaitsTheLongestAndKeepsItsStep() {
        Context app = RuntimeEnvironment.getApplication();
        // The backoff reads these shared flags, so they are set as a running service would leave
        // them.
        PushConfig.context = app;
        PushConfig.pushEnabled = true;
        PushConfig.serviceStarted = true;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With step 151 and no network, the delay is 1200000 ms (20 minutes), and the step stays
        // 151, so this path does not advance it.
        PushConfig.reconnectDelay = 151;
        assertEquals(1200000L, new ReconnectBackoff().nextDelay());
        assertEquals(151L, PushConfig.reconnectDelay);
    }
}
