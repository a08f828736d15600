/*
 * Sends broadcasts to the manifest-declared BetaReceiver and waits for the effects it produces off
 * the main thread. Connectivity changes pause or resume the download task, and notification
 * actions pause it, restart it or show the upgrade screen. Each test starts from a fresh task that
 * has been started and added to the receiver's static listener map, which is cleared first.
 */
package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BaseFrag;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Broadcasts reach the manifest's BetaReceiver, which runs them on the SDK's worker. */
@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DownloadTask task;

    @Before
    public void setUp() {
        // Sets the SDK's static context before the task is built and started.
        e.b.v = context;
        // netListeners is static, so entries left by an earlier test are removed first.
        BetaReceiver.netListeners.clear();
        task = new DownloadTask("http://127.0.0.1/update.apk", new File(context.getCacheDir(), "update.apk"), "");
        task.download();
        BetaReceiver.addTask(task);
    }

    private void broadcast(Intent intent, BooleanSupplier done) throws InterruptedException {
        // setClassName makes the broadcast explicit, so the receiver declared in the manifest gets
        // it without being registered at run time.
        context.sendBroadcast(intent.setClassName(context, BetaReceiver.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 100 times 20 ms, about two seconds, for the condition, since the receiver
        // finishes its work on another thread.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(20);
    }

    @Test
    public void lostNetworkPausesTheDownloadAndItsReturnResumesIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the device counts as having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // the connectivity action is a hidden string, "" at run time
        broadcast(new Intent(""), () -> task.getStatus() == 3);
        assertEquals(3, task.getStatus());
        // The receiver also keeps the network state in a static field, which is 0 after this loss.
        assertEquals(0, BetaReceiver.netStatus);

        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        broadcast(new Intent(""), () -> task.getStatus() == 2);
        assertEquals(2, task.getStatus());
    }

    @Test
    public void notificationButtonsPauseTheDownloadOrOpenTheUpgradeScreen() throws Exception {
        BetaNotifyManager.instance.intentFilter = "beta.notify";
        BetaNotifyManager.instance.task = task;
        BetaNotifyManager.instance.fragment = new BaseFrag();
        UpgradeDialog.instance = new UpgradeDialog();

        // Extra value 1 on a running task pauses it, removes its network listener and sets the
        // dialog's button status to 3.
        broadcast(new Intent("beta.notify").putExtra("", 1), () -> UpgradeDialog.instance.buttonStatus == 3);
        assertEquals(3, task.getStatus());
        assertFalse(BetaReceiver.netListeners.containsKey(task.getDownloadUrl()));
        assertEquals(3, UpgradeDialog.instance.buttonStatus);

        // a paused task with no finished file is downloaded again and listened to
        broadcast(new Intent("beta.notify").putExtra("", 1), () -> task.getStatus() == 2);
        assertEquals(2, task.getStatus());
        assertTrue(BetaReceiver.netListeners.containsKey(task.getDownloadUrl()));

        // Extra value 2 hands the fragment stored on the notify manager to UiManager for display.
        broadcast(new Intent("beta.notify").putExtra("", 2), () -> UiManager.shown != null);
        assertSame(BetaNotifyManager.instance.fragment, UiManager.shown);
    }
}
