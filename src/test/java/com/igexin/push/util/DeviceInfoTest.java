package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.igexin.push.core.ClientSettings;
import com.igexin.push.db.ContentStore;
import com.igexin.sdk.PushManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    // After the SDK's initialize, the device line carries the model, the target SDK and, last, the
    // package (the security library's error text is empty: its stand-in loaded). The daily upload is
    // due once: it stamps the day, then the hidden (empty) charset name stops the request, and the
    // callback hears false; a second upload the same day is not due.
    @Test
    public void deviceLineAndDailyUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app);
        String line = DeviceInfo.buildDeviceInfo(app);
        assertTrue(line.contains(Build.MODEL + Build.VERSION.SDK + Build.VERSION.RELEASE
                + app.getApplicationInfo().targetSdkVersion));
        assertTrue(line.endsWith(app.getPackageName()));

        assertTrue(DeviceInfo.shouldUpload());
        BlockingQueue<Boolean> result = new LinkedBlockingQueue<>();
        DeviceInfo.uploadInfo(result::offer, app);
        assertEquals(Boolean.FALSE, result.poll(5, TimeUnit.SECONDS));
        assertFalse(DeviceInfo.shouldUpload());
    }

    // The SDK database's record count: the table name is hidden (empty), so there is no table to count.
    @Test
    public void recordCountOfTheSdkDatabase() {
        ClientSettings.Singleton.getInstance().database = new ContentStore(SQLiteDatabase.create(null));
        assertEquals(0, RecordCounter.countRecords());
    }
}
