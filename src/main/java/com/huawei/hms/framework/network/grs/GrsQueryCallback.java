package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

/** Receives the answer of an asynchronous grs query: onNoResponse() when there is none. */
public interface GrsQueryCallback {
    void onNoResponse();

    void onResponse(GrsResponse response);
}
