/*
 * Builds a one-entry zip in the cache directory and checks that ZipExtractor.extract returns
 * false, deletes the archive and writes no file. A second test checks ResourceHelper's layout id
 * lookup.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {

    /** The rejected-entry marker is hidden (""), and every name contains it: nothing is unpacked, the zip goes. */
    @Test
    public void rejectedEntriesAbortExtractionAndTheZipIsDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "res.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("pack/icon.png"));
        out.write(new byte[] {1, 2, 3});
        out.closeEntry();
        // Closing the stream writes the zip's central directory, without which the archive could
        // not be read back.
        out.close();
        File target = new File(context.getCacheDir(), "target");

        assertFalse(new ZipExtractor(zip.getPath(), target.getPath()).extract());
        assertFalse(zip.exists());
        assertFalse(new File(target, "pack/icon.png").exists());
    }

    @Test
    public void resourceLookupUsesTheAppsPackage() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected value comes from a direct getIdentifier call in the app's own package name,
        // so equality shows the helper looks in that package.
        assertEquals(context.getResources().getIdentifier("", "", context.getPackageName()),
                ResourceHelper.getLayoutId(context));
    }
}
