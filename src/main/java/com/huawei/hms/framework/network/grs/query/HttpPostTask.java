/*
 * Sends one HTTPS request whose body is a string read from the body encoder store, then turns the
 * outcome into a GrsResponse. The request header, method and input/output flags are set before
 * connect(), then the body is written and the output stream closed before the status is read. The
 * response gets the retry count, URL and the wall-clock times at start and end, goes to the
 * listener if one is set, and is returned. An IOException at any step becomes a response that
 * carries the exception.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.d.a.HttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class HttpPostTask extends BaseHttpTask implements Callable<GrsResponse> {
    private static final String TAG = "";

    public HttpPostTask(String url, int retryTime, GrsResultListener resultListener,
                        Context context, String serviceName, GrsBaseInfo grsBaseInfo,
                        com.huawei.hms.framework.network.grs.a.PreferencesStore bodyEncoder) {
        super(url, retryTime, resultListener, context, serviceName, grsBaseInfo, bodyEncoder);
    }

    @Override
    public GrsResponse call() {
        Logger.i(TAG, He72594ad._se_v1("").intern());
        long expireTime = 0L;
        long timeout = 0L;
        GrsResponse grsResp;
        long uptimeStart = 0;
        try {
            uptimeStart = SystemClock.elapsedRealtime();
            expireTime = System.currentTimeMillis();
            HttpsURLConnection conn = HttpsConnector.createConnection(getRequestUrl(),
                    getContext(), getServiceName());
            // A null connection makes call() return null, and the listener is not notified.
            if (conn == null) {
                Logger.w(TAG, He72594ad._se_v1("").intern());
                return null;
            }
            // Request properties must be set before connect(), because HttpURLConnection rejects
            // them once connected.
            conn.setRequestProperty(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern());

            conn.setRequestMethod(He72594ad._se_v1("").intern());// 指定请求类型
            // Output must be enabled before connect() or getOutputStream() will fail.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();
            OutputStream outputStream = conn.getOutputStream();
            // data
            String postData =  getBodyEncoder().getString(He72594ad._se_v1("").intern(), "");
            // If the charset name is not supported, getBytes throws UnsupportedEncodingException,
            // an IOException, which the catch below turns into an error response.
            outputStream.write(postData.getBytes(He72594ad._se_v1("").intern()));
            //write
            outputStream.close();
            // respond
            int httpErrorCode = conn.getResponseCode();
            byte[] respBytes = null;
            // Only a 200 status reads the body; other statuses keep respBytes null until it
            // becomes an empty array below.
            if (httpErrorCode == HttpURLConnection.HTTP_OK) {
                InputStream is = null;
                try {
                    is = conn.getInputStream();
                    respBytes = IoUtils.toByteArray(is);
                } finally {
                    IoUtils.closeSecure(is);
                }
            }

            // get response
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            // Headers were captured just above, so disconnecting does not lose them.
            conn.disconnect();

            long uptimeEnd = SystemClock.elapsedRealtime();
            timeout = System.currentTimeMillis();
            // A non-200 answer, such as 500, still produces a response with that status, its
            // headers and an empty body.
            if (respBytes == null) {
                respBytes = new  byte[0];
            }
            grsResp = new GrsResponse(httpErrorCode, headerFields, respBytes,
                    uptimeEnd - uptimeStart);
        } catch (IOException e) {
            long uptimeEnd = SystemClock.elapsedRealtime();
            timeout = System.currentTimeMillis();
            Logger.w(TAG, He72594ad._se_v1("").intern(), e);
            // The response keeps the exception and the time elapsed up to the failure.
            grsResp = new GrsResponse(e, uptimeEnd - uptimeStart);
        }

        grsResp.setRetryTimes(getRetryTimes());
        grsResp.setRequestUrl(getRequestUrl());
        grsResp.setExpireTime(expireTime);
        grsResp.setTimeoutMillis(timeout);

        // The listener runs on the same thread as call(), before the result is returned.
        if (null != getListener()) {
            getListener().onResult(grsResp);
        }

        return grsResp;
    }
}
