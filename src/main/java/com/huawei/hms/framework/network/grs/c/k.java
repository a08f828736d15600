package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;

import java.util.concurrent.Callable;

/** One query of the request manager: asks the grs servers, then frees the query's de-duplication slot. */
class k implements Callable<GrsResponse> {
    private final RequestManager a;

    private final GrsUrlCollector b;

    private final String c;

    private final com.huawei.hms.framework.network.grs.a.PreferencesStore d;

    k(RequestManager manager, GrsUrlCollector collector, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        a = manager;
        b = collector;
        c = serviceName;
        d = encoder;
    }

    @Override
    public GrsResponse call() {
        try {
            return new e(b, RequestManager.getStores(a)).a(RequestManager.getExecutor(a), c, d);
        } finally {
            a.removeTask(b.getBaseInfo().getGrsParasKey(false, true, b.getContext()));
        }
    }
}
