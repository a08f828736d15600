package com.meizu.cloud.pushsdk.tasks.concurrent.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The SDK's shared scheduled executor for delayed retries. */
public class ExecutorProvider {
    private static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(1);

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
