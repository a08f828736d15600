/*
 * Checks that ActivityHolder holds one registered Activity at a time. A second register returns
 * false and finishes the newcomer, and unregistering a rejected Activity leaves the first in
 * place. A new register succeeds only after the first Activity unregisters.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHolderTest {
    @Test
    public void secondActivityIsFinishedUntilTheFirstLeaves() {
        ActivityHolder holder = new ActivityHolder();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(holder.register(first));
        assertFalse(holder.register(second));
        assertTrue(second.isFinishing());
        holder.unregister(second);
        assertFalse(holder.register(Robolectric.buildActivity(Activity.class).create().get()));
        holder.unregister(first);
        assertTrue(holder.register(Robolectric.buildActivity(Activity.class).create().get()));
    }
}
