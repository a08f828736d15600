package com.meizu.cloud.pushsdk.networking.request;

/** How a request's response is used: parsed by the SDK, or handed raw (still open) to the caller. */
public enum RequestType {
    SIMPLE,
    RAW_RESPONSE
}
