/*
 * Checks that PushClientManager hands out one shared PushClient whether it is first asked for with
 * options or with a registration listener, and that a connectivity broadcast reaches the
 * registered listener. Its static client and connectivity receiver are cleared by reflection
 * before each test, so each test starts with neither. Both orders of calls are covered: options
 * then registration, and registration then options.
 */
package com.meizu.cloud.pushsdk.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.client.config.ClientListener;
import com.meizu.cloud.pushsdk.client.core.PushClient;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushClientManagerTest {

    @Before
    public void forgetTheClient() throws Exception {
        // Both fields are reset, because clearing only the client would leave an earlier receiver
        // in place, and a kept client would be returned by the first call.
        for (String name : new String[]{"client", "connectivityReceiver"}) {
            Field field = PushClientManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The listener releases a latch of count one on its first network callback, so the test can
     * wait for the broadcast to reach it.
     */
    private static ClientListener countsDown(final CountDownLatch online) {
        return new ClientListener() {
            @Override
            public void onNetworkAvailable() {
                online.countDown();
            }
        };
    }

    /** Options asked for first: the later registration still hands its listener the network and keeps the options. */
    @Test
    public void registrationAfterOptionsHearsTheNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Options come first with true; the later registration keeps them, so isEnabled is true.
        PushClientManager.getClientWithOptions(context, true);
        final CountDownLatch online = new CountDownLatch(1);
        PushClient client = PushClientManager.getClientRegistered(context, null, countsDown(online));
        assertTrue(client.isEnabled());
        // Asking again with false returns the same instance, not a new client.
        assertSame(client, PushClientManager.getClientWithOptions(context, false));

        // Running the broadcast through the main looper reaches the listener, so registering after
        // options still installs the connectivity receiver.
        context.sendBroadcast(new Intent(""));
        ShadowLooper.idleMainLooper();
        assertTrue(online.await(5, TimeUnit.SECONDS));
    }

    /** One client: registered with a listener told when the network comes back, then given options. */
    @Test
    public void registeredClientHearsTheNetworkAndTakesOptions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final CountDownLatch online = new CountDownLatch(1);
        PushClient client = PushClientManager.getClientRegistered(context, null, countsDown(online));
        // A client made by registration alone starts disabled until options are given.
        assertFalse(client.isEnabled());

        context.sendBroadcast(new Intent("")); // the connectivity action is hidden ("")
        ShadowLooper.idleMainLooper();
        assertTrue(online.await(5, TimeUnit.SECONDS));

        // Options given afterwards apply to that same client, which turns enabled and keeps the
        // passed context in its options.
        assertSame(client, PushClientManager.getClientWithOptions(context, true));
        assertTrue(client.isEnabled());
        assertSame(context, client.getOptions().getContext());
    }
}
