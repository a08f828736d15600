/*
 * Hands out ServerUrlProvider instances keyed by a certification string. Empty keys get a new,
 * uncached DefaultVerifyProvider each time, while other keys reuse the provider stored in a
 * concurrent map.
 */
package com.huawei.updatesdk.install.server;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VerifyProviderFactory {
    private static final Map<String, ServerUrlProvider> providers = new ConcurrentHashMap<>();

    public static ServerUrlProvider getProvider(String certification) {
        if (TextUtils.isEmpty(certification)) {
            return new DefaultVerifyProvider();
        }
        if (providers.containsKey(certification)) {
            return providers.get(certification);
        }
        // One specific certification string maps to AssetUrlProvider and every other one maps to
        // DefaultVerifyProvider; the stored instance is then read back and returned.
        providers.put(certification,
        He72594ad._se_v1("").intern().equals(certification) ? new AssetUrlProvider() : new DefaultVerifyProvider());
        return providers.get(certification);
    }
}
