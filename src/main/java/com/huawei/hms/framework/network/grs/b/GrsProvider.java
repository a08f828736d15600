package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.LocalConfigParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The grs state of one package: its local route config (the object format of LocalConfigParser, else
 * the array format of ArrayConfigParser) and its stores of server answers.
 */
public class GrsProvider {
    private static final Map<String, GrsProvider> HOLDERS = new ConcurrentHashMap<>(16);

    private final GrsLocalStore localStore;

    private final com.huawei.hms.framework.network.grs.a.KeyValueStore stores;

    private GrsProvider(Context context, GrsBaseInfo grsBaseInfo) {
        GrsLocalStore local = new LocalConfigParser(context, true);
        if (local.getServices() == null) {
            local = new ArrayConfigParser(context, true);
        }
        local.initCountryGroupMap(grsBaseInfo);
        localStore = local;
        stores = new com.huawei.hms.framework.network.grs.a.KeyValueStore(context);
    }

    /** The state of a package, made on its first use. */
    public static GrsProvider getOrCreate(Context context, GrsBaseInfo grsBaseInfo) {
        return HOLDERS.computeIfAbsent(context.getPackageName(), pkg -> new GrsProvider(context, grsBaseInfo));
    }

    /** The state of a package, or null if no client of it was made yet. */
    public static GrsProvider get(String packageName, GrsBaseInfo grsBaseInfo) {
        return HOLDERS.get(packageName);
    }

    public com.huawei.hms.framework.network.grs.local.model.ApplicationConfig getServices() {
        return localStore.getServices();
    }

    public Set<String> getServiceNames() {
        return localStore.getServiceNames();
    }

    public GrsLocalStore getLocalStore() {
        return localStore;
    }

    public com.huawei.hms.framework.network.grs.a.KeyValueStore getStores() {
        return stores;
    }
}
