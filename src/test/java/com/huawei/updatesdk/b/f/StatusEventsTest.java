/*
 * Checks the status event registry. Listeners added through it receive each dispatched install,
 * download-state and progress event as a numeric code plus the wrapped intent, and they stop
 * receiving events once removed.
 */
package com.huawei.updatesdk.b.f;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.huawei.updatesdk.core.intent.IntentWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusEventsTest {

    @Test
    public void registeredListenersGetEachStatusWithItsCodeUntilRemoved() {
        List<String> seen = new ArrayList<>();
        b listener = (code, w) -> seen.add(code + ":" + w.getInt("status", -1) + ":" + w.getString("pkg"));
        EventDispatcher.getRegistry().a(listener);
        // The same listener is registered a second time; the three entries expected below show it
        // is still called only once per event.
        EventDispatcher.getRegistry().a(listener);

        Intent intent = new Intent().putExtra("status", 4).putExtra("pkg", "p");
        EventDispatcher.getInstance().dispatchInstallStatus(IntentWrapper.wrap(intent));
        EventDispatcher.getInstance().dispatchDownloadState(IntentWrapper.wrap(intent));
        EventDispatcher.getInstance().dispatchDownloadProgress(IntentWrapper.wrap(new Intent()));
        // Traced codes are install status 1, download state 0 and progress 2; the progress intent
        // carries no extras, so the int read falls back to -1 and the string read gives null.
        assertEquals(List.of("1:4:p", "0:4:p", "2:-1:null"), seen);

        EventDispatcher.getRegistry().b(listener);
        EventDispatcher.getInstance().dispatchInstallStatus(IntentWrapper.wrap(intent));
        assertEquals(3, seen.size());
    }
}
