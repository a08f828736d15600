package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.message.CounterCommand;
import com.vivo.push.util.PreferenceManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push system app starts the manifest's service with a command; the command's handler runs. */
@RunWith(RobolectricTestRunner.class)
public class PushCommandServiceTest {

    private static void start(Intent intent) throws InterruptedException {
        Robolectric.buildService(PushCommandService.class, intent).create().startCommand(0, 1);
        CountDownLatch done = new CountDownLatch(1);
        PushExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void anArrivingCommandRunsItsHandler() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the push system app's counters: both values go under one hidden (empty) key
        Intent intent = new Intent().setPackage(app.getPackageName());
        new CounterCommand().toIntent(intent);
        intent.putExtra("", 42);
        start(intent);
        assertEquals(app, PushClient.getInstance().getContext());
        assertEquals(42, app.getSharedPreferences(PreferenceManager.PREFS, Context.MODE_PRIVATE).getInt("", 0));

        // an Intent without a known command changes nothing
        start(new Intent().putExtra(PushCommand.EXTRA_COMMAND, 1).putExtra("", 7));
        start(new Intent());
        assertEquals(42, app.getSharedPreferences(PreferenceManager.PREFS, Context.MODE_PRIVATE).getInt("", 0));
    }
}
