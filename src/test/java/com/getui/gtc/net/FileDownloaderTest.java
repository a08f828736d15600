/*
 * Checks that FileDownloader.download, given an entry whose tag is a local URL, throws
 * ProtocolException and leaves no file at the destination path.
 */
package com.getui.gtc.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.entity.ConfigBundle;

import java.io.File;
import java.net.ProtocolException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    // The request method is hidden (empty), so the download stops before connecting and writes nothing.
    @Test(timeout = 20000)
    public void entryFileDownloadStopsAtTheHiddenMethod() {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        ConfigBundle.Entry entry = new ConfigBundle.Entry();
        entry.slotId = 3;
        entry.tag = "http://127.0.0.1:1/f";
        File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "entry.bin");
        assertThrows(ProtocolException.class, () -> FileDownloader.download(entry, dest.getPath()));
        // The destination must not exist after the failure, so no partial file is left behind.
        assertFalse(dest.exists());
    }
}
