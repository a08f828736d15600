/*
 * Runs one HTTP request described by a TaskData on a background thread. It makes at most three
 * attempts and hands the first accepted body to the task's onResponse, or calls onError after the
 * third failed attempt. A non-null requestData is compressed and sent by POST, otherwise a GET is
 * made; both paths attach the headers from addSignHeaders, read the body only on status 200, and
 * pass it through verifyResponse. POST bodies are encrypted by encodeBody with a key read back
 * from a request property, so the headers must be set before encodeBody runs.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.util.ByteUtil;
import com.igexin.b.a.d.Listener;
import com.igexin.log.LogUtil;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.util.SecurityHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class EncryptedHttpTask extends Listener {

    private static final String TAG = "";
    /**
     * 0x80000000 is Integer.MIN_VALUE as an int, so this is -2147483638, the value getType
     * reports.
     */
    public static final int HTTPTASKTYPE = 0x80000000 + 10;


    @Override
    public final int getType() {
        return HTTPTASKTYPE;
    }


    @Override
    public final void stop() {
        // Drops whatever connection the current attempt holds in the field, so a request in
        // progress can be cut off.
        disconnect();
    }


    private static final int TIMEOUT_MS = 20000;

    /**
     * Each doGet or doPost attempt replaces this field and disconnect clears it, so it holds at
     * most the connection of the current attempt.
     */
    private HttpURLConnection httpURLConnection;//连接

    /**
     * run makes attempts i = 0, 1 and 2; onError fires only on the failing attempt where i is 2.
     */
    private static final int MAX_RETRY_TIMES = 3;//请求失败最大次数

    /**
     * Supplies url, requestData, signEnabled and the onResponse and onError callbacks; run
     * overwrites requestData with its compressed form.
     */
    public TaskData task;


    public EncryptedHttpTask(TaskData data) {
        super(0);
        this.task = data;
    }


    @Override
    public final void run() {
        super.run();
        // 10 is Android's background priority, lower than the default of 0.
        Process.setThreadPriority(10);

        // Refuses a missing task or url, and any body larger than maxPayloadKb kilobytes before
        // compression; with maxPayloadKb 100 the limit is 102400 bytes, so a 102401-byte body is
        // refused. Only a log is written and no callback runs.
        if (task == null || task.url == null || (task.requestData != null && task.requestData.length > (PushConfig2.maxPayloadKb * 1024))) {
            disconnect();
            Object[] args = new Object[0];
            LogUtil.log(StringDecoder._se_v1("").intern(), args);
            return;
        }
        // Only non-empty bodies are compressed; an empty array is not null, so it still selects
        // POST. Compression happens once here, so every retry sends the same compressed bytes.
        if ((task.requestData != null) && (task.requestData.length > 0)) {
            task.requestData = ByteUtil.compress(task.requestData);
        }

        for (int i = 0; i < MAX_RETRY_TIMES; i++) {
            Result2 result;
            if (task.requestData == null)
                result = doGet(task.url);
            else
                result = doPost(task.url, task.requestData);

            // A true flag marks a rejected response, and null data marks any failure; either case
            // retries. On the third attempt the error is reported and the loop then ends.
            if (result.success || result.data == null) {
                if (i == 2)
                    task.onError(new Exception(StringDecoder._se_v1("").intern()));
                continue;
            }

            try {
                // Exceptions from the callback are swallowed, so they neither cause a retry nor
                // reach onError.
                task.onResponse(result.data);
            } catch (Exception e) {
            }
            return;
        }
    }

    /**
     * One GET attempt on a fresh connection; an exception, a non-200 status or a failed check
     * leaves result null, which is replaced by a Result2 with null data.
     */
    private Result2 doGet(String url) {
        Result2 result = null;

        try {
            /* 获得一个URL实例 */
            URL u = new URL(url);
            /* 获得一个HttpUrlConnection，用于操作Http */
            httpURLConnection = (HttpURLConnection) u.openConnection();

            // 连接超时
            httpURLConnection.setConnectTimeout(TIMEOUT_MS);
            // 读取超时
            httpURLConnection.setReadTimeout(TIMEOUT_MS);

            httpURLConnection.setRequestMethod(StringDecoder._se_v1("").intern());
            httpURLConnection.setDoInput(true);

            // A GET is signed over an empty body, because addSignHeaders treats null as zero
            // bytes.
            addSignHeaders(httpURLConnection, null);

            byte[] re = readResponse(httpURLConnection);

            if (re != null)
                result = verifyResponse(httpURLConnection, re);
        } catch (Throwable localThrowable) {
        } finally {
            disconnect();
        }

        if (null == result) {
            result = new Result2(false, null);
        }

        return result;
    }

    /**
     * One POST attempt: the connection is configured, the compressed payload is signed, and then
     * it is encrypted and the encrypted bytes are written. The digest covers the bytes before
     * encryption, because addSignHeaders runs before encodeBody.
     */
    private Result2 doPost(String url, byte[] payload) {
        Result2 result = null;

        DataOutputStream dataOutputStream = null;
        try {
            /* 获得一个URL实例 */
            URL u = new URL(url);
            /* 获得一个HttpUrlConnection，用于操作Http */
            httpURLConnection = (HttpURLConnection) u.openConnection();

            httpURLConnection.setDoInput(true); //允许输入流,获取服务器输入数据
            httpURLConnection.setDoOutput(true); //允许输出流,发送服务器数据
            httpURLConnection.setRequestMethod(StringDecoder._se_v1("").intern());
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);//设置该http连接的跳转策略为从资源所在地自动进行跳转
            httpURLConnection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());//请求头

            // 连接超时
            httpURLConnection.setConnectTimeout(TIMEOUT_MS);
            // 读取超时
            httpURLConnection.setReadTimeout(TIMEOUT_MS);

            addSignHeaders(httpURLConnection, payload);

            payload = encodeBody(payload, httpURLConnection);

            // encodeBody returns null when the property is missing or encryption throws; nothing
            // is sent and the attempt counts as rejected.
            if (payload == null)
                result = new Result2(true, null);
            else {
                // Every request property has to be set before connect, since headers cannot be
                // added once the connection is open.
                httpURLConnection.connect();
                dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.write(payload, 0, payload.length);
                dataOutputStream.flush();

                byte[] re = readResponse(httpURLConnection);

                if (re != null)
                    result = verifyResponse(httpURLConnection, re);
            }
        } catch (Throwable localThrowable) {
        } finally {
            ByteUtil.closeQuietly(dataOutputStream);
            disconnect();
        }

        if (null == result) {
            result = new Result2(false, null);
        }

        return result;
    }


    /**
     * Adds five request headers: a fixed value, key material from SecurityHelper, a signature, the
     * current time in milliseconds, and a digest of that time combined with the payload. A null
     * payload is digested as an empty array.
     */
    private static void addSignHeaders(HttpURLConnection urlConnection, byte[] payload) {
        if (urlConnection == null)
            return;

        if (payload == null)
            payload = new byte[0];


        urlConnection.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());


        String keyMat = new String(SecurityHelper.getKeyMaterial());

        urlConnection.addRequestProperty(StringDecoder._se_v1("").intern(), keyMat);

        String signature = SecurityHelper.buildSignature();

        urlConnection.addRequestProperty(StringDecoder._se_v1("").intern(), signature);

        // The timestamp is taken once, so the header value and the digest use the same string.
        String time = String.valueOf(System.currentTimeMillis());

        String verify = SecurityHelper.encodeDigest(time, payload);

        urlConnection.addRequestProperty(StringDecoder._se_v1("").intern(), time);
        urlConnection.addRequestProperty(StringDecoder._se_v1("").intern(), verify);
    }


    /**
     * Returns the whole body only for status 200, read in 1024-byte chunks; any other status or an
     * I/O error returns null. getInputStream is opened before the status check, so error statuses
     * usually throw and end up in the catch.
     */
    private static byte[] readResponse(HttpURLConnection urlConnection) {
        InputStream inputStream = null;

        byte[] response = null;

        try {
            inputStream = urlConnection.getInputStream();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            if (urlConnection.getResponseCode() == 200) {
                byte[] bytes = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, bytesRead);
                }

                response = byteArrayOutputStream.toByteArray();
            }

        } catch (Exception ex) {
        } finally {
            ByteUtil.closeQuietly(inputStream);
        }

        return response;
    }


    /**
     * Reads a request property from the connection, hashes its bytes with SecurityHelper.hash to
     * form a key, and encrypts the payload with that key. It returns null if the property is
     * absent or null, or if anything throws.
     */
    private static byte[] encodeBody(byte[] payload, HttpURLConnection urlConnection) {
        byte[] incryptedPayload = null;

        try {
            String signHeader = StringDecoder._se_v1("").intern();

            if (urlConnection.getRequestProperties().containsKey(signHeader)) {
                String keyMat = urlConnection.getRequestProperty(signHeader);
                if (keyMat != null) {
                    // getBytes uses the platform default charset, which is UTF-8 on Android, so
                    // the key depends on that encoding.
                    byte[] key = keyMat.getBytes();

                    incryptedPayload = SecurityHelper.encryptWithKey(payload, SecurityHelper.hash(key));
                }
            }
        } catch (Throwable localThrowable) {
            LogUtil.log(StringDecoder._se_v1("").intern().concat(String.valueOf(localThrowable.toString())));
        }

        return incryptedPayload;
    }


    /**
     * With signing on, a body is accepted only when a status header matches an expected value,
     * headers h1 and h2 are both present, and the digest of h1 over the transformed body equals
     * h2. The transformed bytes are returned, not the raw body. Every rejection returns a true
     * flag with null data, and with signing off the raw body passes through.
     */
    private Result2 verifyResponse(HttpURLConnection urlConnection, byte[] re) {
        Result2 verifyResult = null;

        try {
            if (isSignEnabled()) {
                String verSign = urlConnection.getHeaderField(StringDecoder._se_v1("").intern());
                if (verSign != null && verSign.equals(StringDecoder._se_v1("").intern())) {
                    String h1 = urlConnection.getHeaderField(StringDecoder._se_v1("").intern());
                    if (h1 == null) {
                        LogUtil.log(StringDecoder._se_v1("").intern());
                        return new Result2(true, null);
                    }
                    String h2 = urlConnection.getHeaderField(StringDecoder._se_v1("").intern());
                    if (h2 == null) {
                        LogUtil.log(StringDecoder._se_v1("").intern());
                        return new Result2(true, null);
                    }

                    byte[] decryptedPayload = null;

                    // The output of signWithKey is what gets delivered, and the digest below is
                    // computed over it.
                    decryptedPayload = SecurityHelper.signWithKey(re, SecurityHelper.hash(h1.getBytes()));

                    // Uses the same digest scheme as addSignHeaders, with h1 in place of the
                    // timestamp.
                    String signed = SecurityHelper.encodeDigest(h1, decryptedPayload);

                    if (signed != null && signed.equals(h2)) {
                        verifyResult = new Result2(false, decryptedPayload);
                    } else {
                        LogUtil.log(StringDecoder._se_v1("").intern());
                        return new Result2(true, null);
                    }
                } else {
                    LogUtil.log(StringDecoder._se_v1("").intern().concat(String.valueOf(verSign)));
                    return new Result2(true, null);
                }
            } else {
                verifyResult = new Result2(false, re);
            }
        } catch (Throwable localThrowable) {
            // Any exception during the check is logged and counted as a rejection.
            LogUtil.log(StringDecoder._se_v1("").intern().concat(String.valueOf(localThrowable.toString())));
            return new Result2(true, null);
        }
        return verifyResult;
    }


    private HttpURLConnection openGetConnection(String url) throws IOException {
        /* 获得一个URL实例 */
        URL u = new URL(url);
        /* 获得一个HttpUrlConnection，用于操作Http */
        httpURLConnection = (HttpURLConnection) u.openConnection();

        // 连接超时
        httpURLConnection.setConnectTimeout(TIMEOUT_MS);
        // 读取超时
        httpURLConnection.setReadTimeout(TIMEOUT_MS);

        httpURLConnection.setRequestMethod(StringDecoder._se_v1("").intern());
        httpURLConnection.setDoInput(true);

        addSignHeaders(httpURLConnection, null);

        return httpURLConnection;
    }


    private HttpURLConnection openPostConnection(String url, byte[] payload) throws IOException {
        /* 获得一个URL实例 */
        URL u = new URL(url);
        /* 获得一个HttpUrlConnection，用于操作Http */
        httpURLConnection = (HttpURLConnection) u.openConnection();

        httpURLConnection.setDoInput(true); //允许输入流,获取服务器输入数据
        httpURLConnection.setDoOutput(true); //允许输出流,发送服务器数据
        httpURLConnection.setRequestMethod(StringDecoder._se_v1("").intern());
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setInstanceFollowRedirects(true);//设置该http连接的跳转策略为从资源所在地自动进行跳转
        httpURLConnection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());//请求头

        // 连接超时
        httpURLConnection.setConnectTimeout(TIMEOUT_MS);
        // 读取超时
        httpURLConnection.setReadTimeout(TIMEOUT_MS);

        addSignHeaders(httpURLConnection, payload);

        return httpURLConnection;
    }


    /**
     * The null check lets stop and the finally blocks call this more than once; the field is
     * cleared only if disconnect does not throw.
     */
    private void disconnect() {
        if (httpURLConnection != null) {
            try {
                httpURLConnection.disconnect();
                httpURLConnection = null;
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void onFinish() {
    }


    private void deliver(byte[] payload) {
        try {
            task.onResponse(payload);
        } catch (Exception e) {
        }
    }

    /**
     * Checking needs both the per-task flag and SecurityHelper reporting that it is available;
     * otherwise verifyResponse passes bodies through unchecked.
     */
    private boolean isSignEnabled() {
        return task.signEnabled && SecurityHelper.isAvailable();
    }


    /**
     * Pairs a flag with response bytes; in this class the flag is set true only together with null
     * data, and run treats null data as failure.
     */
    public final class Result2 {
        public boolean success;

        public byte[] data;

        public Result2(boolean success, byte[] data) {
            this.success = success;
            this.data = data;
        }
    }
}
