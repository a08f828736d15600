/*
 * Holds the outcome of a service-address request: either an HTTP status, headers and body, or the
 * exception that stopped a response. The HTTP constructor parses everything at once, headers first
 * and then the body. A 200 response gets an absolute expiry in milliseconds from its age or
 * expiry-date headers, and a 503 response gets a cache time from its header. Only a 200 body is
 * read as JSON, to fill state, content, etag or the error code and description. State 1, or state
 * 0 with content, means usable content, and 2 marks failure.
 */
package com.huawei.hms.framework.network.grs.query;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse {
    private static final String TAG = "";

    /**
     * Milliseconds, set from a 503 response's header; 0 when that header is absent or not a
     * number.
     */
    private long cacheTime;

    private String content;

    /**
     * Written only for a 200 body whose state is 0 and which carries content.
     */
    private String etag = "";

    /**
     * Absolute expiry as decimal epoch milliseconds; stays empty when the status is not 200 or no
     * headers arrived.
     */
    private String expires = "";

    /**
     * 9001 is both the default and the fallback used when a failed body omits its error code.
     */
    private int errorCode = 9001;

    private int httpStatusCode;

    private String errorDesc = "";

    /**
     * 2 marks failure; it stays 2 for exception responses and for any status other than 200.
     */
    private int state = 2;

    private Exception exception;

    private long expireTime;

    private long timeoutMillis;

    private String requestUrl;

    private int retryTimes;

    private Map<String, List<String>> headers;

    private byte[] rawBody;

    private long timestamp;

    public GrsResponse(int httpStatusCode, Map<String, List<String>> headers, byte[] rawBody,
        long timestamp) {
        this.httpStatusCode = httpStatusCode;
        this.headers = headers;
        // Keeps the caller's array itself, because ByteBuffer.wrap(...).array() returns the
        // wrapped array and not a copy.
        this.rawBody = ByteBuffer.wrap(rawBody).array();

        this.timestamp = timestamp;

        // Parsing runs inside the constructor, so the getters reflect headers and body as soon as
        // the object exists.
        parseResponse();
    }

    /**
     * Nothing is parsed here: the status stays 0, so isOk and isServiceUnavailable are false,
     * state stays 2 and errorCode stays 9001.
     */
    public GrsResponse(Exception exception, long timestamp) {
        this.exception = exception;
        this.timestamp = timestamp;
    }

    /**
     * The age header takes priority: when it is present, the expiry-date header is not read, even
     * if the age value cannot be parsed.
     */
    private void parseExpiryHeaders(Map<String, String> headerMap) throws JSONException {
        if (headerMap == null || headerMap.size() <= 0) {
            Logger.w(TAG, He72594ad._se_v1("").intern());
            return;
        }
        long delaySeconds = 0;
        String ageHeader = He72594ad._se_v1("").intern();
        if (headerMap.containsKey(ageHeader)) {
            String ageHeaderValue = headerMap.get(ageHeader);
            if (!TextUtils.isEmpty(ageHeaderValue)) {
                String ageToken = He72594ad._se_v1("").intern();
                // Only values that contain the token are parsed; otherwise delaySeconds stays 0
                // and the fallback below applies.
                if (ageHeaderValue.contains(ageToken)) {
                    try {
                        // the seconds value starts 8 characters after the token
                        delaySeconds = Long.parseLong(ageHeaderValue
                            .substring(ageHeaderValue.indexOf(ageToken) + 8));
                        Logger.v(TAG,
                            He72594ad._se_v1("").intern(), delaySeconds);
                    } catch (NumberFormatException exception) {
                        Logger.w(TAG, He72594ad._se_v1("").intern(), exception);
                    }
                }
            }
        } else {
            String expiryHeader = He72594ad._se_v1("").intern();
            if (!headerMap.containsKey(expiryHeader)) {
                Logger.i(TAG, He72594ad._se_v1("").intern());
            } else {
                String expiryValue = headerMap.get(expiryHeader);
                Logger.v(TAG,
                    He72594ad._se_v1("").intern(), expiryValue);
                // One pattern parses both the expiry date and the base date.
                SimpleDateFormat sdf = new SimpleDateFormat(
                    He72594ad._se_v1("").intern(), Locale.ROOT);
                String baseDateHeader = He72594ad._se_v1("").intern();
                String baseDateValue = null;
                if (headerMap.containsKey(baseDateHeader)) {
                    baseDateValue = headerMap.get(baseDateHeader);
                }
                try {
                    Date expireDate = sdf.parse(expiryValue);
                    Date requestDate;
                    // Without a base date the device's current time is the reference, so a skewed
                    // device clock shifts the computed delay.
                    if (TextUtils.isEmpty(baseDateValue)) {
                        requestDate = new Date();
                    } else {
                        requestDate = sdf.parse(baseDateValue);
                    }
                    // Example: an expiry date one hour after the base date gives 3,600,000 ms /
                    // 1000 = 3600 seconds.
                    delaySeconds = (expireDate.getTime() - requestDate.getTime()) / 1000;
                } catch (ParseException exception) {
                    Logger.w(TAG, He72594ad._se_v1("").intern(), exception);
                }
            }
        }
        // 2592000 seconds is 30 days; zero and negative values, such as an expiry already past or
        // a failed parse, also take the fallback.
        if (delaySeconds <= 0 || delaySeconds > 2592000L) {
            // out-of-range values fall back to one day
            delaySeconds = 86400L;
        }
        // Example: 3600 seconds becomes 3,600,000 ms, and expires is that amount added to the
        // current epoch time.
        delaySeconds *= 1000;
        Logger.v(TAG,
            He72594ad._se_v1("").intern(), delaySeconds);
        setExpires(String.valueOf(delaySeconds + System.currentTimeMillis()));
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setExpires(String expireTime) {
        this.expires = expireTime;
    }

    /**
     * Runs only for 503 responses; a missing or non-numeric header leaves 0, so cacheTime becomes
     * 0.
     */
    private void parseCacheTimeHeaders(Map<String, String> headerMap) throws JSONException {
        if (headerMap == null || headerMap.size() <= 0) {
            Logger.w(TAG, He72594ad._se_v1("").intern());
            return;
        }
        long seconds = 0;
        String cacheTimeHeader = He72594ad._se_v1("").intern();
        if (headerMap.containsKey(cacheTimeHeader)) {
            String cacheTimeValue = headerMap.get(cacheTimeHeader);
            if (!TextUtils.isEmpty(cacheTimeValue)) {
                try {
                    // Example: a value of 30 is 30 seconds, stored below as 30000.
                    seconds = Long.parseLong(cacheTimeValue);
                } catch (NumberFormatException exception) {
                    Logger.w(TAG, He72594ad._se_v1("").intern(), exception);
                }
            }
        }
        // the header value is in seconds; convert to milliseconds
        seconds *= 1000;
        Logger.v(TAG,
            He72594ad._se_v1("").intern(), seconds);
        setCacheTime(seconds);
    }

    private void setState(int routeServiceState) {
        this.state = routeServiceState;
    }

    /**
     * Receives milliseconds from parseCacheTimeHeaders.
     */
    private void setCacheTime(long maxAgeSeconds) {
        this.cacheTime = maxAgeSeconds;
    }

    private void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    private void setEtag(String etag) {
        this.etag = etag;
    }

    private void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads state from a 200 body, then either content or error details; any JSON error, including
     * a missing content object, ends in state 2.
     */
    private void parseJsonBody() {
        String errorDescKey = He72594ad._se_v1("").intern();
        String etagKey = He72594ad._se_v1("").intern();
        String errorCodeKey = He72594ad._se_v1("").intern();
        String stateKey = He72594ad._se_v1("").intern();

        // Non-200 bodies are ignored, so errorCode keeps 9001 and errorDesc stays empty.
        if (!isOk()) {
            Logger.i(TAG, He72594ad._se_v1("").intern());
            setState(2);
            return;
        }
        try {
            String body = StringUtils.byte2Str(rawBody);
            JSONObject bodyJson = new JSONObject(body);
            // -1 remains when neither state key is present, and it then falls into the failure
            // branch below.
            int currentState = -1;
            if (bodyJson.has(stateKey)) {
                currentState = bodyJson.getInt(stateKey);
            } else {
                // A second key name is tried when the first is absent.
                stateKey = He72594ad._se_v1("").intern();
                if (bodyJson.has(stateKey)) {
                    currentState = bodyJson.getInt(stateKey);
                } else {
                    Logger.e(TAG,
                        He72594ad._se_v1("").intern());
                }
            }
            setState(currentState);
            boolean hasContent = false;
            String contentKey = He72594ad._se_v1("").intern();
            if (currentState == 0) {
                // This is a plain substring check on the raw text, not a JSON key lookup; if the
                // text matches but no top-level object sits under that key, getJSONObject below
                // throws and the catch sets state 2.
                hasContent = body.contains(contentKey);
            }
            // State 1 takes content and leaves etag untouched; state 0 with content also sets
            // etag, clearing it to empty when the body has none.
            if (currentState == 1 || hasContent) {
                setContent(bodyJson.getJSONObject(contentKey).toString());
                if (hasContent) {
                    if (bodyJson.has(etagKey)) {
                        setEtag(bodyJson.getString(etagKey));
                    } else {
                        setEtag("");
                    }
                }
            } else {
                // Any other state, including 0 without content and -1, is stored as 2.
                setState(2);
                if (bodyJson.has(errorCodeKey)) {
                    setErrorCode(bodyJson.getInt(errorCodeKey));
                } else {
                    setErrorCode(9001);
                }
                if (bodyJson.has(errorDescKey)) {
                    setErrorDesc(bodyJson.getString(errorDescKey));
                } else {
                    setErrorDesc("");
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, He72594ad._se_v1("").intern(), e);
            setState(2);
        }
    }

    /**
     * Only 200 and 503 responses have their headers read; for any other status, expires stays
     * empty and cacheTime stays 0.
     */
    private void parseHeaders() {
        if (!isOk() && !isServiceUnavailable()) {
            return;
        }
        Map<String, String> headerMap = toHeaderMap();
        try {
            if (isOk()) {
                parseExpiryHeaders(headerMap);
            }
            if (isServiceUnavailable()) {
                parseCacheTimeHeaders(headerMap);
            }
        } catch (JSONException e) {
            Logger.w(TAG, He72594ad._se_v1("").intern(), e);
        }
    }

    /**
     * Keeps only the first value of each header; with no headers it returns an empty map, which
     * both parse methods treat as nothing to read.
     */
    private Map<String, String> toHeaderMap() {
        Map<String, String> headerMap = new HashMap<String, String>(16);
        if (headers == null || headers.size() <= 0) {
            Logger.v(TAG,
                He72594ad._se_v1("").intern());
            return headerMap;
        }
        for (Map.Entry<String, List<String>> next : headers.entrySet()) {
            headerMap.put(next.getKey(), next.getValue().get(0));
        }

        return headerMap;
    }

    /**
     * The two steps do not depend on each other's results, since both decide what to do from the
     * status code alone.
     */
    private void parseResponse() {
        parseHeaders();
        parseJsonBody();
    }

    /**
     * Decimal epoch milliseconds as text, or empty when no expiry was computed.
     */
    public String getExpires() {
        return expires;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    /**
     * Separate from expires: header parsing never writes this field; only this setter does.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public int getState() {
        return state;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * 503 is the only status besides 200 whose headers are parsed.
     */
    public boolean isServiceUnavailable() {
        return httpStatusCode == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    public boolean isOk() {
        return httpStatusCode == HttpURLConnection.HTTP_OK;
    }
}
