/*
 * Sends HTTP requests with HttpURLConnection and returns the raw answer bytes. It covers raw-body
 * and form-encoded posts, multipart uploads whose image type is sniffed from the content, and
 * requests with a built query string. Each path opens its connection through openConnection, which
 * sets the method, default timeouts and three request headers. The caller then overrides the
 * timeouts, writes any body and reads the answer through readResponse. Fixed strings such as
 * methods, separators and header names come from He72594ad._se_v1. Connections and output streams
 * are closed in finally blocks, and @SneakyThrows lets checked exceptions leave methods that do
 * not declare them.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public class HttpUtil {
    /**
     * 编码
     */
    public static final String UNKNOW = "";
    public static final String UTF8 = "";
    private static final String EMPTY_KEY = "";
    private static final String EMPTY_PREFIX = "";

    /**
     * 请求类型
     */
    private static final String METHOD_GET = "GET";

    /**
     * 默认连接超时(ms)
     */
    private static final int TIMEOUT_MS = 300 * 100;

    /**
     * 获取值方法
     */
    private static String readStream(InputStream is, String charset) throws IOException {
        // Copies the whole stream into a string in the given charset, 256 chars per read, until
        // read returns -1. The finally closes the source stream even when decoding fails.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
            StringWriter writer = new StringWriter();
            char[] buffer = new char[256];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 解析值
     */
    private static String parseHeaderValue(String headerValue) {
        // Splits the header into parts by a separator, trims each part, and looks for the first
        // part that starts with a given prefix. Its text after the first key/value separator,
        // trimmed, is the result; split with limit 2 keeps any further separators inside the
        // value. The search stops at that first matching part even when its value is empty. Any
        // miss returns the same fallback string as an empty header.
        if (!TextUtils.isEmpty(headerValue)) {
            String[] semiMapName = headerValue.split(He72594ad._se_v1("").intern());
            for (String value : semiMapName) {
                value = value.trim();
                if (value.startsWith(He72594ad._se_v1("").intern())) {
                    String[] keyname = value.split(He72594ad._se_v1("").intern(), 2);
                    if (keyname.length == 2 && !TextUtils.isEmpty(keyname[1])) {
                        return keyname[1].trim();
                    }
                    break;
                }
            }
        }
        return He72594ad._se_v1("").intern();
    }

    /**
     * URLEncoder.encode can throw UnsupportedEncodingException, which leaves here without a throws
     * clause.
     */
    @SneakyThrows
    private static String buildQuery(Map<String, String> params, String charset) {
        // Null rather than an empty string marks "no query". appendQuery then keeps the URL as it
        // is, and postForm sends an empty body.
        if ((params == null) || (params.isEmpty())) return null;

        if (TextUtils.isEmpty(charset)) {
            charset = He72594ad._se_v1("").intern();
        }

        StringBuilder encodedParams = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        // Stays false until the first pair is written. From then on a joiner string goes before
        // each pair, so the result never starts with the joiner.
        boolean first = false;

        for (Map.Entry<String, String> entry : entrySet) {
            String encodedName = entry.getKey();
            String encodedValue = entry.getValue();
            // Entries with a null or empty name or value are dropped and do not flip first. For
            // example, {a=1, b="", c=2} yields only a and c.
            if ((TextUtils.isEmpty(encodedName)) || (TextUtils.isEmpty(encodedValue)))
                continue;
            if (first)
                encodedParams.append(He72594ad._se_v1("").intern());
            else {
                first = true;
            }
            // Only the value is URL-encoded in the charset; the name goes in unescaped.
            encodedParams.append(encodedName).append(He72594ad._se_v1("").intern()).append(URLEncoder.encode(encodedValue, charset));
        }

        return encodedParams.toString();
    }

    @SneakyThrows
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        // Only builds the connection object; the request goes out when a caller first asks for a
        // stream.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        // Output is enabled for every method except GET, so the posting paths can call
        // getOutputStream later.
        conn.setDoOutput(!METHOD_GET.equals(method));
        // These are 30000 ms defaults, and each of the three callers in this class resets both
        // timeouts right after opening.
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        conn.setRequestProperty(He72594ad._se_v1("").intern(), contentType);
        // The third header is the host, followed by a separator and the port only when the URL
        // names a port; getPort() returns -1 otherwise.
        conn.setRequestProperty(He72594ad._se_v1("").intern(), url.getHost() + (url.getPort() == -1 ? "" : He72594ad._se_v1("").intern() + url.getPort()));

        return conn;
    }

    @SneakyThrows
    private static URL appendQuery(String uri, String query) {
        // A malformed URI throws MalformedURLException here, passed on through @SneakyThrows.
        URL url = new URL(uri);

        if (TextUtils.isEmpty(query)) {
            return url;
        }

        // Which of two separators is used depends on whether the URL already has a query.
        String oriPath = url.getQuery();
        String separator;
        if (TextUtils.isEmpty(oriPath)) {
            separator = He72594ad._se_v1("").intern();
            // The separator is added only when the URI does not already end with it, so it never
            // appears twice before the query.
            if (!uri.endsWith(separator)) {
                return new URL(uri + separator + query);
            }

            return new URL(uri + query);
        }

        separator = He72594ad._se_v1("").intern();
        if (!uri.endsWith(separator)) {
            return new URL(uri + separator + query);
        }

        return new URL(uri + query);
    }

    /**
     * Builds the encoded query from the params and appends it. With no usable params, the URL is
     * returned unchanged.
     */
    private static URL buildUrlWithParams(String url, Map<String, String> params, String charset) {
        return appendQuery(url, buildQuery(params, charset));
    }

    private static byte[] readBytes(InputStream inputStream) {
        byte[] buffer = new byte[1024];
        int len;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // Starts at 1024 bytes and grows as needed, so the size of the answer is not limited here.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
        try {
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // Any read failure returns null instead of the partial data. The finally still closes
            // the stream and ignores errors from closing it.
            return null;
        } finally {
            try {
                bufferedInputStream.close();
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * 拼接文字参数
     */
    private static byte[] encodeString(String name, String value, String charset) throws UnsupportedEncodingException {
        // Joins a prefix, the name, a second fixed string and the raw value, then encodes the
        // result in the charset. Neither name nor value is escaped.
        return (He72594ad._se_v1("").intern() + name + He72594ad._se_v1("").intern() + value).getBytes(charset);
    }

    /**
     * 共通http请求
     */
    @SneakyThrows
    private static byte[] sendRawBody(String urlFormat, String contentType, byte[] dataPayload, int connectTimeout, int readTimeout) {
        // The connection is opened with a fixed method string and the caller's content type. The
        // payload goes out in one write, then the answer is read. The finally closes the stream
        // and disconnects even when reading throws.
        HttpURLConnection conn = null;
        OutputStream out = null;
        byte[] reData;
        try {
            URL url = new URL(urlFormat);
            conn = openConnection(url, He72594ad._se_v1("").intern(), contentType);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);

            out = conn.getOutputStream();
            // dataPayload must not be null, because OutputStream.write(byte[]) throws
            // NullPointerException on null.
            out.write(dataPayload);
            reData = readResponse(conn);
        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) out.close();
            if (conn != null) conn.disconnect();
        }
        return reData;
    }

    private static byte[] requestBytes(String url, Map<String, String> postdata, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        // A form post whose charset is a fixed string.
        return postForm(url, postdata, He72594ad._se_v1("").intern(), connectTimeout, readTimeout);
    }

    private static byte[] getWithCharset(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {

        HttpURLConnection conn = null;
        try {
            // The finally disconnects whether reading succeeds or throws.
            conn = createGetConnection(url, params, connectTimeout, readTimeout, charset);
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] postForm(String url, Map<String, String> params, String charset, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {

        // The content type is a fixed prefix followed by the charset name, and the same charset
        // encodes the body.
        String contentType = He72594ad._se_v1("").intern() + charset;

        String query = buildQuery(params, charset);
        byte[] dataPayload;

        // With no usable params, the request is still posted, with an empty body.
        dataPayload = (query == null) ? new byte[] {} : query.getBytes(charset);
        return sendRawBody(url, contentType, dataPayload, connectTimeout, readTimeout);
    }

    /**
     * 将传入的请求参数和multipart文件组装成一组包体数据
     */
    private static byte[] postMultipart(String url, Map<String, String> params, Map<String, MediaFile> fileMap, int connectTimeout, int readTimeout) throws IOException {
        boolean hasFile = (fileMap != null) && (!fileMap.isEmpty());
        // The multipart body is built only when there is at least one file; otherwise the params
        // go out as a plain form post.
        if (hasFile) {
            return postMultipartWithCharset(url, params, fileMap, He72594ad._se_v1("").intern(), connectTimeout, readTimeout);
        }

        return postForm(url, params, He72594ad._se_v1("").intern(), connectTimeout, readTimeout);
    }

    /**
     * 将传入的请求参数和multipart文件组装成一组包体数据
     */
    @SneakyThrows
    private static byte[] postMultipartWithCharset(String url, Map<String, String> params, Map<String, MediaFile> fileMap, String charset, int connectTimeout, int readTimeout) throws IOException {

        String boundaryPrefix = He72594ad._se_v1("").intern();
        // The boundary is the current time in milliseconds as decimal digits. It appears in the
        // content type and before every part.
        String BOUNDARY = String.valueOf(System.currentTimeMillis());
        String MPPREFIX = He72594ad._se_v1("").intern();
        HttpURLConnection conn = null;
        OutputStream out = null;
        byte[] reData;
        try {

            URL _url = new URL(url);
            String contentType = new StringBuilder(MPPREFIX).append(charset).append(He72594ad._se_v1("").intern()).append(BOUNDARY).toString();
            conn = openConnection(_url, He72594ad._se_v1("").intern(), contentType);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            out = conn.getOutputStream();

            // The boundary line written before each part is encoded once and reused for all text
            // and file parts.
            byte[] entryBoundaryBytes = new StringBuilder(boundaryPrefix).append(BOUNDARY)
                    .append(He72594ad._se_v1("").intern()).toString()
                    .getBytes(charset);

            String partPrefix = He72594ad._se_v1("").intern();

            // 组装文本请求参数，拼接非文件的Header，写出到输出流
            Set<Map.Entry<String, String>> textEntrySet = params.entrySet();
            // params must not be null here, unlike in buildQuery. Each text part is the boundary
            // bytes, then the part prefix, the key, a fixed string and the raw value.
            for (Map.Entry<String, String> textEntry : textEntrySet) {
                byte[] textBytes = (partPrefix + textEntry.getKey() + He72594ad._se_v1("").intern() + textEntry.getValue()).getBytes(charset);
                out.write(entryBoundaryBytes);
                out.write(textBytes);
            }

            // 组装文件请求参数，拼接文件数据之前的Header，写出到输出流
            Set<Map.Entry<String, MediaFile>> fileEntrySet = fileMap.entrySet();
            for (Map.Entry<String, MediaFile> fileEntry : fileEntrySet) {
                MediaFile fileValue = fileEntry.getValue();
                String fileName = fileValue.fileName;

                // A missing file name is taken from the file when that file exists. It is stored
                // back on the MediaFile so later uses see it.
                if ((fileName == null) && ((fileValue.file != null) && (fileValue.file.exists()))) {
                    fileName = fileValue.file.getName();
                    fileValue.fileName = fileName;
                }

                // Sniffing runs only when no MIME type is set. The result is stored on the
                // MediaFile, so a second upload of the same object skips this step.
                if (fileValue.mimeType == null) {
                    // get file type
                    byte[] _tmp_data = fileValue.getContent();
                    String bmpType = He72594ad._se_v1("").intern();
                    String pngType = He72594ad._se_v1("").intern();
                    String gifType = He72594ad._se_v1("").intern();
                    String jpgType = He72594ad._se_v1("").intern();
                    // Stays null unless the content has at least 10 bytes and matches one header
                    // test. The tests run in order gif, png, jpg, bmp, on bytes 0 to 2, 1 to 3, 6
                    // to 9 and 0 to 1, and the first match wins.
                    String fileType = null;

                    // 根据文件头识别图片类型
                    if ((_tmp_data != null) && (_tmp_data.length >= 10) && (_tmp_data[0] == 71) && (_tmp_data[1] == 73) && (_tmp_data[2] == 70)) {
                        fileType = gifType;
                    } else if ((_tmp_data != null) && (_tmp_data.length >= 10) && (_tmp_data[1] == 80) && (_tmp_data[2] == 78) && (_tmp_data[3] == 71)) {
                        fileType = pngType;
                    } else if ((_tmp_data != null) && (_tmp_data.length >= 10) && (_tmp_data[6] == 74) && (_tmp_data[7] == 70) && (_tmp_data[8] == 73) && (_tmp_data[9] == 70)) {
                        fileType = jpgType;
                    } else if ((_tmp_data != null) && (_tmp_data.length >= 10) && (_tmp_data[0] == 66) && (_tmp_data[1] == 77)) {
                        fileType = bmpType;
                    } else {
                        fileType = null;
                    }

                    // Compares against the kind strings set above and maps each detected kind to
                    // its own MIME string. Content that matched no test, or had fewer than 10
                    // bytes, gets the last fallback string.
                    if (jpgType.equals(fileType)) {
                        fileType = He72594ad._se_v1("").intern();
                    } else if (gifType.equals(fileType)) {
                        fileType = He72594ad._se_v1("").intern();
                    } else if (pngType.equals(fileType)) {
                        fileType = He72594ad._se_v1("").intern();
                    } else if (bmpType.equals(fileType)) {
                        fileType = He72594ad._se_v1("").intern();
                    } else {
                        fileType = He72594ad._se_v1("").intern();
                    }

                    fileValue.mimeType = fileType;
                }

                // The file part header joins the prefix, two fixed strings, the file name (a fixed
                // default when empty), another fixed string, the MIME type and a closing string.
                String partHeaderStr = partPrefix + He72594ad._se_v1("").intern() + He72594ad._se_v1("").intern()
                        + (TextUtils.isEmpty(fileName) ? He72594ad._se_v1("").intern() : fileName)
                        + He72594ad._se_v1("").intern() + fileValue.mimeType + He72594ad._se_v1("").intern();

                byte[] partHeaderBytes = partHeaderStr.getBytes(charset);
                out.write(entryBoundaryBytes);
                out.write(partHeaderBytes);

                byte[] fileContentBytes = fileValue.getContent();

                // A file with null content still gets its boundary and header, with no bytes after
                // them.
                if (fileContentBytes != null) {
                    out.write(fileContentBytes);
                }
            }

            // The closing boundary reuses the prefix and the boundary with a different trailing
            // string, and is written once after all parts.
            byte[] endBoundaryBytes = (boundaryPrefix + BOUNDARY + He72594ad._se_v1("").intern()).getBytes(charset);

            out.write(endBoundaryBytes);

            // The answer is read while the output stream is still open; the finally closes the
            // stream afterwards.
            reData = readResponse(conn);
        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) out.close();
            if (conn != null) conn.disconnect();
        }

        return reData;
    }

    public static byte[] postBytes(String url, byte[] dataPayload) {

        // Posts the bytes as the body with a fixed content type and 10-second connect and read
        // timeouts. The result is the answer bytes: error text when readResponse takes the error
        // stream, or null if reading the body failed. Connection errors are thrown on through
        // @SneakyThrows on sendRawBody.
        return sendRawBody(url, He72594ad._se_v1("").intern(), dataPayload, 10000, 10000);
    }

    /**
     * 读取响应内容
     */
    @SneakyThrows
    private static byte[] readResponse(HttpURLConnection conn) {
        byte[] reData;
        // When getErrorStream returns a stream, its text is returned as bytes in the platform's
        // default charset. Otherwise the body is read as raw bytes.
        if (conn.getErrorStream() != null) {
            String errStream = readErrorResponse(conn);
            reData = errStream.getBytes();
        } else {
            reData = readBytes(conn.getInputStream());
        }
        return reData;
    }

    private static String readErrorResponse(HttpURLConnection conn) throws IOException {
        // The charset comes from the Content-Type header via parseHeaderValue.
        String contentType = conn.getContentType();
        String charset = parseHeaderValue(contentType);
        String errValue = readStream(conn.getErrorStream(), charset);
        // An empty error body is not returned. It becomes an IOException that carries the status
        // code and message.
        if (TextUtils.isEmpty(errValue)) {
            throw new IOException(conn.getResponseCode() + He72594ad._se_v1("").intern() + conn.getResponseMessage());
        }
        return errValue;
    }

    /**
     * Appends the encoded params to the URL and opens it with a fixed method string. The content
     * type is a fixed prefix plus the charset. The caller's timeouts replace the defaults.
     */
    private static HttpURLConnection createGetConnection(String base, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        String contentType = He72594ad._se_v1("").intern() + charset;

        URL url = buildUrlWithParams(base, params, charset);

        HttpURLConnection conn = openConnection(url, He72594ad._se_v1("").intern(), contentType);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        return conn;
    }

    private static byte[] buildPayload(String name, String value, String encode) throws UnsupportedEncodingException {
        // Joins three fixed strings, the name (a fixed default when empty), another fixed string,
        // the raw value and a closing string, then encodes the result in the given charset. The
        // value is not escaped.
        return new StringBuilder()
                .append(He72594ad._se_v1("").intern()).append(He72594ad._se_v1("").intern())
                .append(He72594ad._se_v1("").intern())
                .append(TextUtils.isEmpty(name) ? He72594ad._se_v1("").intern() : name)
                .append(He72594ad._se_v1("").intern()).append(value).append(He72594ad._se_v1("").intern())
                .toString().getBytes(encode);
    }

    /**
     * Takes the same path as getWithCharset, with the charset fixed to a constant string.
     */
    private static byte[] getWithTimeouts(String base, Map<String, String> params, int connectTimeout, int readTimeout) {
        // get charset
        String charset = He72594ad._se_v1("").intern();
        // get
        return getWithCharset(base, params, connectTimeout, readTimeout, charset);
    }

    /**
     * Repeats the steps of getWithCharset with a fixed charset: build the connection, read the
     * answer, and disconnect in the finally.
     */
    private static byte[] fetchBytes(String base, Map<String, String> params, int connectTimeout, int readTimeout) {

        HttpURLConnection conn = null;
        try {
            // get charset
            String charset = He72594ad._se_v1("").intern();
            // get
            conn = createGetConnection(base, params, connectTimeout, readTimeout, charset);
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
