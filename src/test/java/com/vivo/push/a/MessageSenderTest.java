/*
 * Checks how MessageSender hands commands to the push package, with Robolectric's shadow package
 * manager installing packages and its shadow application recording started and bound services.
 * sendSigned starts a service in a system-flagged package at once, but in an ordinary package only
 * after a receiver resolves there. send starts a service Intent until an IPC service is connected.
 * Once the bind completes on the main looper, later commands go as Message bundles to the bound
 * Messenger instead.
 */
package com.vivo.push.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.vivo.push.PushCommand;
import com.vivo.push.message.CodeCommand;
import com.vivo.push.message.ContentCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** MessageSender sends a command to the push system app (a host): Robolectric records the Intent. */
@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {
    /**
     * Target package for every send in these tests.
     */
    private static final String PUSH_APP = "com.vivo.pushservice";

    /**
     * The tests show that FLAG_SYSTEM lets sendSigned start the service with no receiver lookup,
     * while flags 0 gives an ordinary target that needs one.
     */
    private static PackageInfo install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Runs before each test, so getNextStartedService returns only services the test itself
     * started.
     */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the app's start started ServiceDiscovery
    }

    @Test
    public void bothFormsStartThePushServiceWithTheCommand() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        install(PUSH_APP, ApplicationInfo.FLAG_SYSTEM);

        // form 1: the system push app takes the command with caller info, signature and public key
        MessageSender.sendSigned(app, new ContentCommand("hello"), PUSH_APP);
        Intent sent = shadowApp.getNextStartedService();
        assertEquals(PUSH_APP, sent.getPackage());
        assertEquals(PUSH_APP, sent.getComponent().getPackageName());
        // Each command class has a fixed type: ContentCommand goes out as 2008 and CodeCommand as
        // 2011; a missing extra would read as -1.
        assertEquals(2008, sent.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
        assertEquals(app.getPackageName(), sent.getStringExtra(PushCommand.EXTRA_PACKAGE));
        // the signature and the key are hidden-keyed extras; with the key store's name hidden there is none
        assertNull(sent.getStringExtra(""));

        // form 2: no IPC service is bound, so the command goes as an Intent
        MessageSender.send(app, PUSH_APP, new CodeCommand());
        sent = shadowApp.getNextStartedService();
        assertEquals(PUSH_APP, sent.getPackage());
        assertEquals(2011, sent.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
        assertEquals(app.getPackageName(), sent.getStringExtra(PushCommand.EXTRA_PACKAGE));
    }

    @Test
    public void anOrdinaryTargetNeedsAReceiverForTheAction() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        String target = "com.example.other";
        install(target, 0);

        MessageSender.sendSigned(app, new ContentCommand("x"), target);
        // No receiver resolves in the target yet, so nothing starts; the empty target on the next
        // call is refused the same way.
        assertNull(shadowApp.getNextStartedService());
        MessageSender.sendSigned(app, new ContentCommand("x"), "");
        assertNull(shadowApp.getNextStartedService());

        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = target;
        receiver.activityInfo.name = target + ".Receiver";
        // A receiver that resolves for an Intent with the test's action in the target package is
        // what lets the next sendSigned start a service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("").setPackage(target), receiver);
        MessageSender.sendSigned(app, new ContentCommand("x"), target);
        assertNotNull(shadowApp.getNextStartedService());
    }

    @Test
    public void formTwoUsesTheBoundPushServiceOnceConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = PUSH_APP;
        service.serviceInfo.name = PUSH_APP + ".IpcService";
        // Makes an IPC service in the push package resolvable, so send tries to bind it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), service);
        List<Bundle> received = new ArrayList<>();
        // The Handler runs on the main looper and stores each Message's data bundle, so commands
        // sent over the binder reach received only after the looper is idled.
        Messenger pushService = new Messenger(new Handler(Looper.getMainLooper(), msg -> received.add(msg.getData())));
        // Tells Robolectric which binder to return when the SDK binds that component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(PUSH_APP, service.serviceInfo.name), pushService.getBinder());

        // the first command binds the service (Robolectric records the bind Intent too) and goes as an Intent
        MessageSender.send(app, PUSH_APP, new CodeCommand());
        // The bind request is recorded among started services too, so the command Intent is read
        // from the end of the list.
        List<Intent> started = shadowOf(app).getAllStartedServices();
        assertEquals(2011, started.get(started.size() - 1).getIntExtra(PushCommand.EXTRA_COMMAND, -1));
        shadowOf(app).clearStartedServices();
        // Idling delivers the service connection, which the second send needs to find a connected
        // Messenger.
        ShadowLooper.idleMainLooper();

        MessageSender.send(app, PUSH_APP, new CodeCommand());
        ShadowLooper.idleMainLooper();
        // Nothing new was started: the second command went over the binder only.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, received.size());
        assertEquals(2011, received.get(0).getInt(PushCommand.EXTRA_COMMAND));
    }
}
