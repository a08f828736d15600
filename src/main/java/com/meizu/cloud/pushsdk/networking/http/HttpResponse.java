package com.meizu.cloud.pushsdk.networking.http;

import java.io.InputStream;

/** A push server response: its status code and its body as a stream. */
public class HttpResponse {
    private final int code;
    private final Body body;

    public HttpResponse(int code, InputStream stream) {
        this.code = code;
        this.body = stream == null ? null : new Body(stream);
    }

    public int code() { return code; }
    public Body body() { return body; }

    public static class Body {
        private final InputStream stream;

        Body(InputStream stream) {
            this.stream = stream;
        }

        /** The body's stream, to be read through {@code StreamReader.buffer} and closed. */
        public InputStream source() { return stream; }
        public InputStream inputStream() { return stream; }
    }
}
