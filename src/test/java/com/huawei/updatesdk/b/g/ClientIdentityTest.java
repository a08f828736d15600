/*
 * Checks that AppInfoProvider's identity string starts with the running application's package name
 * and ends with the device brand.
 */
package com.huawei.updatesdk.b.g;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientIdentityTest {

    @Test
    public void identityIsPackageAndBrandThroughTheContextTheStartSet() {
        Context context = RuntimeEnvironment.getApplication();
        String id = AppInfoProvider.getAppInfo();
        // The id is passed as the failure message, so a mismatch shows the whole string.
        assertTrue(id, id.startsWith(context.getPackageName()));
        assertTrue(id, id.endsWith(Build.BRAND));
    }
}
