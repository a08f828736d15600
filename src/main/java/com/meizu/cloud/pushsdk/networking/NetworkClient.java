/*
 * Builds and runs blocking HTTP requests through HttpURLConnection. post, get and upload return a
 * RequestBuilder that collects form parameters and files. build resolves the URL; execute then
 * opens the connection and sends the parameters as a query string, a form body or a multipart
 * body. Responses, and I/O errors, come back as an HttpCall success or failure instead of an
 * exception.
 */
package com.meizu.cloud.pushsdk.networking;

import com.meizu.cloud.pushsdk.networking.error.PushApiError;
import com.meizu.cloud.pushsdk.networking.http.HttpCall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Synchronous HTTP calls to the push server. A URL that is not absolute (the server prefix is hidden)
 * is taken relative to the server address of the setting {@link #SERVER_PROPERTY}.
 */
public class NetworkClient {
    public static final String SERVER_PROPERTY = "pushsdk.server";
    /**
     * Used for both the connect timeout and the read timeout, 30 seconds each.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Sets a process-wide HttpURLConnection default, so every connection opened afterwards follows
     * redirects, not only the ones made by this class.
     */
    public static void initialize() {
        HttpURLConnection.setFollowRedirects(true);
    }

    public static RequestBuilder post(String url) { return new RequestBuilder("POST", url); }
    public static RequestBuilder get(String url) { return new RequestBuilder("GET", url); }
    /**
     * Makes the same POST as post; the body becomes multipart only once files are added with
     * addFile.
     */
    public static RequestBuilder upload(String url) { return new RequestBuilder("POST", url); }

    static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return System.getProperty(SERVER_PROPERTY, "") + url;
    }

    public static class RequestBuilder {
        private final String method;
        private final String url;
        /**
         * LinkedHashMap keeps insertion order, so parameters are sent in the order they were
         * added; a repeated key keeps its first position but takes the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        RequestBuilder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        /**
         * A null map throws NullPointerException from putAll.
         */
        public RequestBuilder addParams(Map<String, String> values) {
            params.putAll(values);
            return this;
        }

        public RequestBuilder addFile(String name, File file) {
            files.put(name, file);
            return this;
        }

        /**
         * The URL is resolved once here, so later changes to the server property do not affect a
         * built Request. The maps are passed over, not copied, so adding to the builder after
         * build also changes the Request.
         */
        public Request build() {
            return new Request(method, resolve(url), params, files);
        }
    }

    public static class Request {
        private final String method;
        private final String url;
        private final Map<String, String> params;
        private final Map<String, File> files;

        Request(String method, String url, Map<String, String> params, Map<String, File> files) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.files = files;
        }

        /**
         * Blocks until the response is read, so it must not run on Android's main thread. Only GET
         * puts the parameters in the URL; every other method sends them in the body.
         */
        public <T> HttpCall<T> execute() {
            HttpURLConnection connection = null;
            try {
                String query = encode(params);
                boolean inUrl = "GET".equals(method);
                // Example: GET with a=1 and b="x y" gives url?a=1&b=x+y, and an empty map adds no
                // question mark.
                connection = (HttpURLConnection) new URL(inUrl && !query.isEmpty() ? url + "?" + query : url)
                        .openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (!inUrl) {
                    // Has to be set before getOutputStream, so the connection allows a request
                    // body.
                    connection.setDoOutput(true);
                    if (files.isEmpty()) {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        // The form body is the same encoded string that a GET would append to the
                        // URL.
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    } else {
                        writeMultipart(connection);
                    }
                }
                // getResponseCode sends the request if it has not been sent yet, then waits for
                // the status line.
                int code = connection.getResponseCode();
                // For codes of 400 and above getInputStream throws, so the error stream is read
                // instead; that stream may be null, which gives an empty body.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : read(in);
                // Any code outside 200–299 fails with its code and body, including a 3xx left
                // after redirects; for example 201 succeeds, while 302 or 404 fails.
                if (code < 200 || code >= 300) {
                    return HttpCall.failure(new PushApiError(code, body));
                }
                // The success value is the body String cast to the caller's T.
                @SuppressWarnings("unchecked") T result = (T) body;
                return HttpCall.success(result);
            } catch (IOException e) {
                // Connection, timeout and stream errors become a failed call instead of being
                // thrown to the caller.
                return HttpCall.failure(new PushApiError(e));
            } finally {
                // Runs on every return path, failures included, so the connection is always
                // released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void writeMultipart(HttpURLConnection connection) throws IOException {
            // A time-based boundary that separates the parts and is announced in the Content-Type
            // header set below.
            String boundary = "----push" + System.currentTimeMillis();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            StringBuilder head = new StringBuilder();
            // All text parameters are written first, each as its own part, before any file.
            for (Map.Entry<String, String> e : params.entrySet()) {
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
            }
            out.write(head.toString().getBytes("UTF-8"));
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file is copied in 8 KB chunks, so it never has to fit in memory, and its
                // stream is closed even if the copy fails.
                InputStream in = new FileInputStream(e.getValue());
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The boundary with two trailing dashes closes the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        }
    }

    /**
     * Null values are sent as empty. Keys and values are UTF-8 form-encoded, so "a b" becomes a+b
     * and "&" becomes %26.
     */
    static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream into memory, closes it, and decodes the bytes as UTF-8 whatever
     * charset the server declared.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
