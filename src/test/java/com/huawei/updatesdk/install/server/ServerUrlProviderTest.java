package com.huawei.updatesdk.install.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.huawei.updatesdk.install.cache.CacheStore;
import com.huawei.updatesdk.service.otaupdate.UpdateTask;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerUrlProviderTest {
    /**
     * The store app's value: from the verify kit, else from the store server, else none. The store
     * address: with no service country the default (a hidden resource name, so ""); a fresh
     * cached country (saved by the address query under the provider's key) becomes the service country,
     * and the grs lookup for it, which has no answer, falls back to the default too.
     */
    @Test
    public void storeAddressFromCachedCountryAndGrs() {
        Context context = RuntimeEnvironment.getApplication();
        UpdateTask.getInstance().setServerCountry(null);
        ServerUrlProvider provider = VerifyProviderFactory.getProvider("");
        assertEquals("", provider.getUrl(context));

        // no verified store app on the device, and the store's answer cannot be fetched: no value
        provider.onUrlResolved(null);
        provider.onUrlsLoaded(Collections.singletonList(context.getPackageName()));
        assertNull(provider.getCountryCode());
        provider.onUrlResolved("com.store.app");
        provider.onUrlsLoaded(Collections.singletonList("com.store.app"));
        assertEquals("com.store.app", provider.getCountryCode());
        CacheStore.getInstance().saveTime("com.store.app", System.currentTimeMillis());
        CacheStore.getInstance().saveValue("com.store.app", "DE");
        provider.refreshUrl();
        assertEquals("DE", UpdateTask.getInstance().getServerCountry());
        assertEquals("", provider.getUrl(context));

        assertNotSame(VerifyProviderFactory.getProvider(""), VerifyProviderFactory.getProvider(""));
        assertSame(VerifyProviderFactory.getProvider("k"), VerifyProviderFactory.getProvider("k"));
        assertEquals("", new AssetUrlProvider().getDefaultUrl(context));
    }
}
