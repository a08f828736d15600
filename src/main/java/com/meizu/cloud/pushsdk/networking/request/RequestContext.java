package com.meizu.cloud.pushsdk.networking.request;

import com.meizu.cloud.pushsdk.networking.error.PushApiError;

/** The request a response belongs to: its type, and how its errors read. */
public class RequestContext {
    private final RequestType requestType;

    public RequestContext(RequestType requestType) {
        this.requestType = requestType;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /** A request with no error format of its own hands the error back as it is. */
    public PushApiError parseError(PushApiError error) {
        return error;
    }
}
