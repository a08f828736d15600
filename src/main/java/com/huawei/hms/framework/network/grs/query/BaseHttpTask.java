package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.concurrent.Callable;

/**
 * A request to one grs server address: its URL, index among the addresses, listener, context, service
 * name, base info and request body store. createRequest() gives the request to run: a POST of the body if there is
 * a body store, else a GET.
 */
public class BaseHttpTask {
    private final String requestUrl;

    private final int retryTimes;

    private final GrsResultListener listener;

    private final Context context;

    private final String serviceName;

    private final GrsBaseInfo grsBaseInfo;

    private final com.huawei.hms.framework.network.grs.a.PreferencesStore bodyEncoder;

    public BaseHttpTask(String url, int retryTime, GrsResultListener listener, Context context, String serviceName,
        GrsBaseInfo grsBaseInfo, com.huawei.hms.framework.network.grs.a.PreferencesStore bodyEncoder) {
        this.requestUrl = url;
        this.retryTimes = retryTime;
        this.listener = listener;
        this.context = context;
        this.serviceName = serviceName;
        this.grsBaseInfo = grsBaseInfo;
        this.bodyEncoder = bodyEncoder;
    }

    public Callable<GrsResponse> createRequest() {
        if (bodyEncoder != null) {
            return new HttpPostTask(requestUrl, retryTimes, listener, context, serviceName, grsBaseInfo, bodyEncoder);
        }
        return new HttpGetTask(requestUrl, retryTimes, listener, context, serviceName, grsBaseInfo);
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public GrsResultListener getListener() {
        return listener;
    }

    public com.huawei.hms.framework.network.grs.a.PreferencesStore getBodyEncoder() {
        return bodyEncoder;
    }
}
