package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.GrsQueryCallback;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;

/** An asynchronous query of the request manager: the blocking query, its answer handed to the callback. */
class l implements Runnable {
    private final RequestManager a;

    private final GrsUrlCollector b;

    private final String c;

    private final com.huawei.hms.framework.network.grs.a.PreferencesStore d;

    private final GrsQueryCallback e;

    l(RequestManager manager, GrsUrlCollector collector, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder,
        GrsQueryCallback callback) {
        a = manager;
        b = collector;
        c = serviceName;
        d = encoder;
        e = callback;
    }

    @Override
    public void run() {
        RequestManager.deliver(a, a.requestSync(b, c, d), e);
    }
}
