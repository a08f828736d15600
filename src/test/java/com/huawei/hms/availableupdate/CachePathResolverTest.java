package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.update.provider.UpdateProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachePathResolverTest {
    /** The downloader's target file lies under the cache dir and gets a Uri that leads back to it; a file outside it is refused. */
    @Test
    public void updateFileLiesUnderTheCacheDirAndOnlySuchFilesGetAUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File target = UpdateProvider.getLocalFile(context, "update/app.apk");
        assertEquals(new File(context.getExternalCacheDir(), "update/app.apk").getCanonicalFile(), target);

        CachePathResolver resolver = new CachePathResolver();
        resolver.setContext(context);
        Uri uri = resolver.buildUri(target, "com.pushsdk.update");
        assertNotNull(uri);
        assertEquals("com.pushsdk.update", uri.getAuthority());
        // the token before the sub-path is hidden (empty); the Uri resolves back to the file
        assertEquals("//update/app.apk", uri.getPath());
        assertEquals(target, resolver.uriToFile(uri));
        assertNull(resolver.buildUri(new File(context.getFilesDir(), "app.apk"), "com.pushsdk.update"));
    }
}
