/*
 * Runs one Request through a chain of interceptors and then over HttpURLConnection. The chain is
 * the client's interceptors in their order, with the request's crypt interceptor last, so that one
 * sees the request after all the others and sits next to the network. proceed gives each
 * interceptor a Chain whose proceed moves to the next index; past the end, send opens the
 * connection and reads the whole answer into memory. execute blocks, while enqueue runs execute on
 * a new thread and reports through Callback.
 */
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** One request through the client's interceptors (then the request's crypt interceptor) to the server. */
public final class Call {
    private final Request request;
    private final List<Interceptor> interceptors;

    Call(Request request, List<Interceptor> clientInterceptors) {
        this.request = request;
        // Copying leaves the client's shared list untouched when the crypt interceptor is added.
        interceptors = new ArrayList<>(clientInterceptors);
        if (request.cryptInterceptor != null) {
            interceptors.add(request.cryptInterceptor);
        }
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return proceed(0, request);
    }

    public void enqueue(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // Any failure goes to onFailure, including the IOException for status 400 and
                    // above; both callbacks run on this background thread, not the caller's.
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        }).start();
    }

    /**
     * An interceptor may hand chain.proceed a different request, and later steps see only that
     * one; with two interceptors, indexes 0 and 1 intercept and index 2 sends.
     */
    private Response proceed(final int index, Request req) throws IOException {
        if (index < interceptors.size()) {
            final Request current = req;
            return interceptors.get(index).intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return current;
                }

                @Override
                public Response proceed(Request next) throws IOException {
                    return Call.this.proceed(index + 1, next);
                }
            });
        }
        return send(req);
    }

    private static Response send(Request req) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(req.url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            conn.setRequestMethod(req.method);
            if (req.body != null) {
                conn.setDoOutput(true);
                // Content-Type is set only when the body has a media type with a non-empty value.
                if (req.body.mediaType != null && req.body.mediaType.value != null && !req.body.mediaType.value.isEmpty()) {
                    conn.setRequestProperty("Content-Type", req.body.mediaType.value);
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(req.body.content);
                }
            }
            int code = conn.getResponseCode();
            // Any status of 400 or above becomes an IOException carrying the code and url, and the
            // error body is not read.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + req.url);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
            }
            return new Response(code, bos.toByteArray());
        } finally {
            // disconnect sits in finally, so the connection is released whether send returns or
            // throws.
            conn.disconnect();
        }
    }

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
