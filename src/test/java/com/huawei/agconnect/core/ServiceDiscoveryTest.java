package com.huawei.agconnect.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceDiscoveryTest {
    /** Registrars named by one letter: the hidden separator is "", so a key "Q5" splits into name "Q" and priority 5. */
    public static final List<String> ORDER = new ArrayList<>();

    /** Registrars come from the service's meta-data (marker value ""), lower priority first; a non-registrar is skipped. */
    @Test
    public void startingTheServiceLoadsEveryRegistrarOfItsMetaData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, ServiceDiscovery.class), 128);
        Bundle metaData = new Bundle();
        metaData.putString("Q5", "");
        metaData.putString("R2", "");
        metaData.putString("S1", "");
        metaData.putString("other.Key", "value");
        info.metaData = metaData;
        shadowOf(context.getPackageManager()).addOrUpdateService(info);
        ORDER.clear();

        ServiceDiscovery service = Robolectric.setupService(ServiceDiscovery.class);

        assertEquals(Arrays.asList("R", "Q"), ORDER);
        assertEquals(2, service.services.size());
    }
}
