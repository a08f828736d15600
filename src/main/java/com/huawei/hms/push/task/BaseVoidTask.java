package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.DeferredTask;

/** A push API call without a result value: the subclass turns the host's answer into the completion. */
public abstract class BaseVoidTask {
    private final String uri;
    private final String params;
    private final String transactionId;

    public BaseVoidTask(String uri, String params, String transactionId) {
        this.uri = uri;
        this.params = params;
        this.transactionId = transactionId;
    }

    public abstract void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String body, DeferredTask<Void> completion);

    public int getApiLevel() {
        return 1;
    }

    public int getMinApkVersion() {
        return 0;
    }

    public String getUri() {
        return uri;
    }
}
