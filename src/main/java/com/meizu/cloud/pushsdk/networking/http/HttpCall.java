/*
 * Holds either a result or a PushApiError, and never both. The two static factories are the only
 * way to build one.
 */
package com.meizu.cloud.pushsdk.networking.http;

import com.meizu.cloud.pushsdk.networking.error.PushApiError;

/** Outcome of a push server call: the result, or the error. */
public class HttpCall<T> {
    private final T result;
    private final PushApiError error;

    private HttpCall(T result, PushApiError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> HttpCall<T> success(T result) {
        return new HttpCall<>(result, null);
    }

    public static <T> HttpCall<T> failure(PushApiError error) {
        return new HttpCall<>(null, error);
    }

    /**
     * Success means only that there is no error, so success(null) still reports success with a
     * null result.
     */
    public boolean isSuccessful() { return error == null; }
    public T getResult() { return result; }
    public PushApiError getError() { return error; }
}
