package com.huawei.hms.framework.network.grs.query.model;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

import java.util.concurrent.Future;

/** A running grs query shared by requests with the same key while it is still usable. */
public class RunningQuery {
    private final Future<GrsResponse> future;

    public RunningQuery(Future<GrsResponse> future) {
        this.future = future;
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }

    /** Usable while it runs. */
    public boolean isRunning() {
        return !future.isDone();
    }
}
