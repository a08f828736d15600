package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

/** Receives the answer of an asynchronous grs query: a() when there is none. */
public interface b_2 {
    void a();

    void a(GrsResponse response);
}
