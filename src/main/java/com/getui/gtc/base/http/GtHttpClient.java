/*
 * Makes Calls that share one ordered list of interceptors. Requests pass through them in the order
 * addInterceptor was called, and then through their own crypt interceptor.
 */
package com.getui.gtc.base.http;

import java.util.ArrayList;
import java.util.List;

public final class GtHttpClient {
    private final List<Interceptor> interceptors;

    private GtHttpClient(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * Each Call copies the list when it is created.
     */
    public Call newCall(Request request) {
        return new Call(request, interceptors);
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(interceptors);
        }
    }
}
