/*
 * Immutable HTTP request made through its Builder, with a url, a method, an optional body, a tag
 * and an optional crypt interceptor that Call runs last. newBuilder copies every field.
 * Interceptors use it to derive a changed request while the original stays intact.
 */
package com.getui.gtc.base.http;

/** An HTTP request; its method is the one it is given. */
public final class Request {
    final String url;
    final String method;
    final RequestBody body;
    final String tag;
    final Interceptor cryptInterceptor;

    private Request(Builder b) {
        url = b.url;
        body = b.body;
        method = b.method;
        tag = b.tag;
        cryptInterceptor = b.cryptInterceptor;
    }

    public String url() {
        return url;
    }

    public RequestBody body() {
        return body;
    }

    /** A builder holding this request's values. */
    public Builder newBuilder() {
        Builder b = new Builder().url(url).method(method).body(body).tag(tag);
        // The crypt interceptor is copied as well, so a rebuilt request still carries it into any
        // Call created from it.
        b.cryptInterceptor = cryptInterceptor;
        return b;
    }

    public static final class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private String tag;
        private Interceptor cryptInterceptor;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder cryptInterceptor(Interceptor interceptor) {
            this.cryptInterceptor = interceptor;
            return this;
        }

        /**
         * No validation happens here; a null url fails only when Call opens the connection.
         */
        public Request build() {
            return new Request(this);
        }
    }
}
