/*
 * Callable that RequestManager submits for one blocking query. It builds a ServerQuery from the
 * collector and the manager's stores, then runs it on the manager's executor.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;

import java.util.concurrent.Callable;

/** One query of the request manager: asks the grs servers, then frees the query's de-duplication slot. */
class RequestCall implements Callable<GrsResponse> {
    private final RequestManager manager;

    private final GrsUrlCollector collector;

    private final String serviceName;

    private final com.huawei.hms.framework.network.grs.a.PreferencesStore encoder;

    RequestCall(RequestManager manager, GrsUrlCollector collector, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        this.manager = manager;
        this.collector = collector;
        this.serviceName = serviceName;
        this.encoder = encoder;
    }

    @Override
    public GrsResponse call() {
        try {
            // The ServerQuery constructor builds its URL lists at once, so a fresh one is made for
            // each call.
            return new ServerQuery(collector, RequestManager.getStores(manager)).request(RequestManager.getExecutor(manager), serviceName, encoder);
        } finally {
            manager.removeTask(collector.getBaseInfo().getGrsParasKey(false, true, collector.getContext()));
        }
    }
}
