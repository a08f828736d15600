package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.LocalConfigParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The grs state of one package: its local route config (the object format of LocalConfigParser, else
 * the array format of d) and its stores of server answers.
 */
public class b {
    private static final Map<String, b> HOLDERS = new ConcurrentHashMap<>(16);

    private final GrsLocalStore c;

    private final com.huawei.hms.framework.network.grs.a.KeyValueStore d;

    private b(Context context, GrsBaseInfo grsBaseInfo) {
        GrsLocalStore local = new LocalConfigParser(context, true);
        if (local.getServices() == null) {
            local = new d(context, true);
        }
        local.initCountryGroupMap(grsBaseInfo);
        c = local;
        d = new com.huawei.hms.framework.network.grs.a.KeyValueStore(context);
    }

    /** The state of a package, made on its first use. */
    public static b a(Context context, GrsBaseInfo grsBaseInfo) {
        return HOLDERS.computeIfAbsent(context.getPackageName(), pkg -> new b(context, grsBaseInfo));
    }

    /** The state of a package, or null if no client of it was made yet. */
    public static b a(String packageName, GrsBaseInfo grsBaseInfo) {
        return HOLDERS.get(packageName);
    }

    public com.huawei.hms.framework.network.grs.local.model.ApplicationConfig a() {
        return c.getServices();
    }

    public Set<String> b() {
        return c.getServiceNames();
    }

    public GrsLocalStore c() {
        return c;
    }

    public com.huawei.hms.framework.network.grs.a.KeyValueStore d() {
        return d;
    }
}
