/*
 * Callable that runs a ServerQuery's requestInternal on the pool, so ServerQuery.request can wait
 * for the whole fallback-then-primary sequence under one timeout. It forwards the query, executor,
 * service name and encoder it was built with to the static ServerQuery.requestInternal.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** Runs a server query's request distribution on the pool. */
class ServerQueryCall implements Callable<GrsResponse> {
    private final ServerQuery query;

    private final ExecutorService executor;

    private final String serviceName;

    private final com.huawei.hms.framework.network.grs.a.PreferencesStore encoder;

    ServerQueryCall(ServerQuery query, ExecutorService executor, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        this.query = query;
        this.executor = executor;
        this.serviceName = serviceName;
        this.encoder = encoder;
    }

    @Override
    public GrsResponse call() {
        return ServerQuery.requestInternal(query, executor, serviceName, encoder);
    }
}
