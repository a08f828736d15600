/*
 * Runs one blocking query of a RequestManager on a pool thread and hands its answer to a callback,
 * so requestAsync can return at once. All fields are fixed at construction. run() calls
 * requestSync, then passes the answer to RequestManager.deliver, which does nothing for a null
 * callback and calls onNoResponse when the answer is null.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.GrsQueryCallback;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;

/** An asynchronous query of the request manager: the blocking query, its answer handed to the callback. */
class AsyncRequest implements Runnable {
    private final RequestManager manager;

    private final GrsUrlCollector collector;

    private final String serviceName;

    private final com.huawei.hms.framework.network.grs.a.PreferencesStore encoder;

    private final GrsQueryCallback callback;

    AsyncRequest(RequestManager manager, GrsUrlCollector collector, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder,
        GrsQueryCallback callback) {
        this.manager = manager;
        this.collector = collector;
        this.serviceName = serviceName;
        this.encoder = encoder;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestManager.deliver(manager, manager.requestSync(collector, serviceName, encoder), callback);
    }
}
