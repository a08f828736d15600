package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> statuses = new ArrayList<>();
    private final UpdateListener listener = new UpdateListener() {
        @Override
        public void onProgress(int status, int progress, int max, File file) {
            statuses.add(status);
        }

        @Override
        public void onResult(int ret, UpdateResult info) {
        }
    };

    @Before
    public void mounted() {
        // the "mounted" state the code compares with is a hidden string, so "" here
        ShadowEnvironment.setExternalStorageState("");
    }

    /** Hidden preference keys are all "", so a resumable cache can't be read back; the checks before it decide. */
    @Test
    public void invalidRequestOrUnmountedStorageFail() {
        new UpdateDownloader(context).download(listener, new UpdateResult("", "pkg", 1, "00"));
        ShadowEnvironment.setExternalStorageState("removed");
        new UpdateDownloader(context).download(listener, new UpdateResult("https://127.0.0.1:1/a", "pkg", 1, "00"));
        assertEquals(2201, (int) statuses.get(0));
        assertEquals(2204, (int) statuses.get(1));
    }
}
