// Stand-in for the com.tencent.bugly upgrade SDK (its update service is a host, not rebuilt): only the members that BetaReceiver calls.
// The SDK's worker thread.
package com.tencent.bugly.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class W {
    private static final W INSTANCE = new W();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bugly-worker");
        t.setDaemon(true);
        return t;
    });

    public static W c() {
        return INSTANCE;
    }

    public boolean a(Runnable task) {
        executor.execute(task);
        return true;
    }
}
