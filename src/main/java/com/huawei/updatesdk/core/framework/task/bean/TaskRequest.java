package com.huawei.updatesdk.core.framework.task.bean;

/**
 * A request to the store server: the method names the response bean, the params are the JSON body,
 * and the url is the store's address that the verify provider resolved.
 */
public class TaskRequest {
    private static String serverUrl;

    private final String method;

    private final String params;

    public TaskRequest(String method, String params) {
        this.method = method;
        this.params = params;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getUrl() {
        return serverUrl;
    }
}
