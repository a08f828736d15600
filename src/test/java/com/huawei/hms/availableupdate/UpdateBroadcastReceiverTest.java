/*
 * Checks that UpdateBroadcastReceiver turns a broadcast with extras into a Message on the given
 * Handler, with 101 as what and the extras Bundle as obj, and sends nothing for a broadcast
 * without extras.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateBroadcastReceiverTest {
    /** The hidden actions are all "", so such a broadcast takes the first branch (101); one without extras is dropped. */
    @Test
    public void broadcastExtrasReachTheHandler() {
        final List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original after
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        UpdateBroadcastReceiver receiver = new UpdateBroadcastReceiver(handler);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("progress", 40));
        // Running the main looper's queue delivers the posted messages before the asserts read the
        // list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(101, received.get(0).what);
        assertEquals(40, ((Bundle) received.get(0).obj).getInt("progress"));
    }
}
