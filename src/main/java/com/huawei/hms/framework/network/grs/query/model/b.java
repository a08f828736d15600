package com.huawei.hms.framework.network.grs.query.model;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

import java.util.concurrent.Future;

/** A running grs query shared by requests with the same key while it is still usable. */
public class b {
    private final Future<GrsResponse> a;

    public b(Future<GrsResponse> future) {
        a = future;
    }

    public Future<GrsResponse> a() {
        return a;
    }

    /** Usable while it runs. */
    public boolean b() {
        return !a.isDone();
    }
}
