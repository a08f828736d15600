/*
 * Sends a request body to one fixed endpoint: it is encrypted through CipherKeyManager,
 * Base64-encoded and written gzip-compressed. send first adds a header carrying either a value
 * saved from an earlier response or the manager's encoded encrypted key. doRequest then opens the
 * connection, writes the body, reads the status and body, and wraps them in HttpResponse. The
 * manager's stored value is shared state: saveResponseHeader overwrites it from any response
 * carrying that header, so later requests send it instead of the key.
 */
package com.meizu.cloud.pushsdk.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    private static final String TAG = "";
    /**
     * Created lazily by getInstance; LOCK serialises the first construction so only one instance
     * is built.
     */
    private static HttpClient instance;
    private static final Object LOCK = new Object();

    /**
     * The system property is set process-wide; a failure is only printed, so CipherKeyManager.init
     * still runs with the given context.
     */
    private HttpClient(Context context) {
        try {
            System.setProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherKeyManager.init(context);
    }

    /**
     * The context matters only on the call that creates the instance; later calls ignore it and
     * return the same object.
     */
    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null map is replaced by a new one with capacity 2; a caller's non-null map is filled in
     * place and returned. When neither source has bytes, the header goes back unchanged.
     */
    private Map<String, String> attachCachedData(Map<String, String> header) {
        if (header == null) {
            header = new HashMap<>(2);
        }
        byte[] cipherTextBytes = CipherKeyManager.getInstance().getStoredValue();
        if (cipherTextBytes != null && cipherTextBytes.length > 0) {
            String cipherText = new String(cipherTextBytes);
            DebugLogger.d(TAG, He72594ad._se_v1("").intern() + cipherText);
            header.put(He72594ad._se_v1("").intern(), cipherText);
        } else {
            // Fallback when no value has been saved from a response yet, so the encoded encrypted
            // key is sent instead.
            byte[] bytes = CipherKeyManager.getInstance().getEncryptedKeyEncoded();
            if (bytes != null && bytes.length > 0) {
                String cipherText = new String(CipherKeyManager.getInstance().getEncryptedKeyEncoded());
                DebugLogger.d(TAG, He72594ad._se_v1("").intern() + cipherText);
                header.put(He72594ad._se_v1("").intern(), cipherText);
            }
        }
        return header;
    }

    /**
     * Closing the gzip stream in finally finishes it, writing the gzip trailer, and closes the
     * connection's output stream; errors from close are swallowed.
     */
    private void writeGzipBody(HttpURLConnection conn, byte[] body) throws IOException {
        OutputStream out = null;
        try {
            out = new GZIPOutputStream(conn.getOutputStream());
            out.write(body);
            out.flush();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * A missing or empty header leaves the stored value untouched, so the previous one keeps being
     * sent.
     */
    private void saveResponseHeader(URLConnection con) {
        try {
            String responseHeader = con.getHeaderField(He72594ad._se_v1("").intern());
            DebugLogger.d(TAG, He72594ad._se_v1("").intern() + responseHeader);
            if (!TextUtils.isEmpty(responseHeader)) {
                CipherKeyManager.getInstance().setStoredValue(responseHeader);
            }
        } catch (NullPointerException ignored) {}
    }

    /**
     * Reads one byte at a time until -1. An empty stream yields an empty array, never null.
     */
    private byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteStringBuilder = new ByteArrayOutputStream();
        try {
            int nextByte;
            while ((nextByte = inputStream.read()) != -1) {
                byteStringBuilder.write(nextByte);
            }
            return byteStringBuilder.toByteArray();
        } finally {
            try {
                byteStringBuilder.close();
            } catch (IOException ignored) {
            /* Can't happen */
            }
        }
    }

    /**
     * Returns null without connecting when requestBody is null or the URL cannot be parsed. If
     * encrypt returns null, the request is still sent with no body.
     */
    private HttpResponse doRequest(String requestMethod, Map<String, String> requestHeader, String requestBody) throws Exception {
        HttpResponse result = null;
        if (requestBody != null) {
            byte[] cipherBytes = CipherKeyManager.getInstance().encrypt(requestBody.getBytes());
            String cipherText = null;
            if (cipherBytes != null) {
                cipherText = new String(Base64.encode(cipherBytes, Base64.NO_WRAP));
            }
            URL url = null;
            try {
                url = new URL(He72594ad._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return result;
            }
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(requestMethod);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // 30 * 1000 = 30000 ms for both the connect and read timeouts.
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            con.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            con.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            con.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            con.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            // Caller headers are set after the fixed ones, so a caller entry with the same name
            // replaces the fixed value.
            if (requestHeader != null && requestHeader.size() > 0) {
                for (Map.Entry<String, String> entry : requestHeader
                        .entrySet()) {
                    con.setRequestProperty(entry.getKey(), entry
                            .getValue());
                }
            }
            InputStream is = null;
            try {
                if (cipherText != null) {
                    writeGzipBody(con, cipherText.getBytes());
                }
                // Sends the request and reads the status line; response headers are read next,
                // before the body.
                int responseCode = con.getResponseCode();
                DebugLogger.d(TAG, He72594ad._se_v1("").intern() + responseCode);
                saveResponseHeader(con);
                logResponseHeader(con);
                is = con.getInputStream();
                byte[] responseBytes = null;
                if (is != null) {
                    responseBytes = readStream(is);
                    if (responseBytes != null) {
                        String responseText = new String(responseBytes);
                        DebugLogger.d(TAG, He72594ad._se_v1("").intern() + responseText);
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            jsonObject.getInt(He72594ad._se_v1("").intern());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Body text is kept when read; otherwise the response carries only the status
                // code.
                if (responseBytes != null) {
                    result = new HttpResponse(responseCode, new String(responseBytes));
                } else {
                    result = new HttpResponse(responseCode, null);
                }
            } catch (Exception e) {
                DebugLogger.e(TAG, He72594ad._se_v1("").intern() + e.getMessage());
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {

                }
                con.disconnect();
            }
        }
        return result;
    }

    /**
     * Only logs the header value; unlike saveResponseHeader it changes no state.
     */
    private void logResponseHeader(URLConnection con) {
        try {
            String responseHeader = con.getHeaderField(He72594ad._se_v1("").intern());
            DebugLogger.d(TAG, He72594ad._se_v1("").intern() + responseHeader);
        } catch (NullPointerException ignored) {}
    }

    /**
     * Never throws: exceptions from doRequest are printed, and null is returned on failure or when
     * requestBody is null. The cached-data header is attached even when no request is made.
     */
    public HttpResponse send(String requestMethod, Map<String, String> requestHeader, String requestBody) {
        HttpResponse httpResponse = null;
        requestHeader = attachCachedData(requestHeader);
        try {
            httpResponse = doRequest(requestMethod, requestHeader, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }
}
