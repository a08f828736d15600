package com.huawei.updatesdk.core.framework.task.bean;

/**
 * Receives a store request's result: on the worker thread, then on the main thread.
 */
public interface TaskListener {
    void onBackgroundResult(TaskRequest request, UpdateDelegate result);

    void onResult(TaskRequest request, UpdateDelegate result);
}
