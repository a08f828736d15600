package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** Runs a query task's request distribution (e) on the pool. */
class d implements Callable<GrsResponse> {
    private final e a;

    private final ExecutorService b;

    private final String c;

    private final com.huawei.hms.framework.network.grs.a.PreferencesStore d;

    d(e task, ExecutorService executor, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        a = task;
        b = executor;
        c = serviceName;
        d = encoder;
    }

    @Override
    public GrsResponse call() {
        return e.a(a, b, c, d);
    }
}
