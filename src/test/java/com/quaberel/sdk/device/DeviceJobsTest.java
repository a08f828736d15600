/*
 * Registers services with Robolectric's package manager and checks how AppInfoUtils and
 * DeviceDetector find them. A successful core service lookup records the package and class name in
 * CoreConfig, and the device type follows from whether a vendor service resolves.
 */
package com.quaberel.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.quaberel.sdk.core.CoreConfig;
import com.quaberel.sdk.core.CoreConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding the core service and the device family. Hidden actions and packages are "" at run time. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the same package on both the service and its ApplicationInfo, then makes the package
     * manager return this entry for intents matching the given one.
     */
    private void addService(Intent intent, String pkg, String name) {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = pkg;
        info.serviceInfo.name = name;
        info.serviceInfo.applicationInfo = new ApplicationInfo();
        info.serviceInfo.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void coreServiceIsFoundAndRecorded() {
        // Before any service is added nothing resolves, so the lookup returns false.
        assertFalse(AppInfoUtils.resolveCoreService(context));
        addService(new Intent(""), "com.core.host", "com.core.host.CoreService");
        assertTrue(AppInfoUtils.resolveCoreService(context));
        // A successful lookup leaves its result in static CoreConfig fields.
        assertEquals("com.core.host", CoreConfig.servicePackage);
        assertEquals("com.core.host.CoreService", CoreConfig.serviceName);
        assertEquals("", AppInfoUtils.getAppLabel(context));
    }

    @Test
    public void deviceWithTheVendorServiceIsTold() {
        // getDeviceType takes no arguments, so the context is supplied through CoreConfig first.
        CoreConfig.context = context;
        addService(new Intent().setPackage(""), "vendor.push", "vendor.push.Service");
        assertEquals(CoreConsts.Device.HISENSE.code, DeviceDetector.getDeviceType());
        // A bundle with nothing stored under "binder" gives null.
        assertNull(BundleUtils.BinderGetter.getBinder(new Bundle(), "binder"));
    }
}
