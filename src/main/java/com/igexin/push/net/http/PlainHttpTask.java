/*
 * Sends one HTTP request described by a TaskData with no signing or encryption. It makes at most
 * three attempts and passes the first non-null response body to onResponse, or calls onError after
 * the third empty attempt. A non-null requestData is encoded with ByteCodec and sent by POST,
 * otherwise a GET is made; in both cases only a 200 response body counts. The active connection
 * lives in a field that each attempt replaces and disconnect clears, and stop uses that same field
 * to cut off a request.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.util.ByteUtil;
import com.igexin.b.a.d.Listener;
import com.igexin.base.codec.ByteCodec;
import com.igexin.log.LogUtil;
import com.igexin.push.util.SecurityHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlainHttpTask extends Listener {

    private static final String TAG = "";
    /**
     * Holds the same value as the encrypted task, -2147483638, so getType alone does not tell the
     * two apart.
     */
    public static final int HTTPTASKTYPE = 0x80000000 + 10;


    @Override
    public final int getType() {
        return HTTPTASKTYPE;
    }


    @Override
    public final void stop() {
        disconnect();
    }


    private static final int TIMEOUT_MS = 20000;

    private HttpURLConnection httpURLConnection;//连接

    private static final int MAX_RETRY_TIMES = 3;//请求失败最大次数

    public TaskData task;


    public PlainHttpTask(TaskData data) {
        super(0);
        this.task = data;
    }


    @Override
    public final void run() {
        super.run();
        Process.setThreadPriority(10);

        // There is no size limit here, and the body is not compressed.
        if (task == null || task.url == null) {
            disconnect();
            Object[] args = new Object[0];
            LogUtil.log(StringDecoder._se_v1("").intern(), args);
            return;
        }

        for (int i = 0; i < MAX_RETRY_TIMES; i++) {
            Result2 result;
            if (task.requestData == null)
                result = doGet(task.url);
            else
                result = doPost(task.url, task.requestData);

            // Only null data counts as failure and the flag is not read. A 200 response with no
            // body gives an empty array, which is delivered.
            if (null == result.data) {
                if (i == 2) {
                    task.onError(new Exception(StringDecoder._se_v1("").intern()));
                }
                continue;
            }

            // Callback exceptions are swallowed, and the task ends after the first delivery.
            try {
                task.onResponse(result.data);
            } catch (Exception e) {
            }
            return;
        }
    }

    /**
     * One GET attempt with no extra headers; exceptions and non-200 statuses leave result null,
     * which is replaced by a Result2 carrying null data.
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

            byte[] re = readResponse(httpURLConnection);

            if (re != null)
                result = wrapResponse(re);
        } catch (Throwable localThrowable) {
        } finally {
            disconnect();
        }

        if (null == result) {
            result = new Result2(false, null);
        }

        return result;
    }

    private Result2 doPost(String url, byte[] payload) {
        Result2 result = null;
        DataOutputStream dataOutputStream = null;

        try {
            URL u = new URL(url);
            httpURLConnection = (HttpURLConnection) u.openConnection();

            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            httpURLConnection.setRequestMethod(StringDecoder._se_v1("").intern());
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());

            httpURLConnection.setConnectTimeout(TIMEOUT_MS);
            httpURLConnection.setReadTimeout(TIMEOUT_MS);

            // This check comes after the connection is configured; the early return still runs the
            // finally block, so that connection is dropped.
            if (payload == null)
                return new Result2(true, null);

            // run passes the original requestData on each attempt, so every retry encodes it again
            // from the same input.
            payload = ByteCodec.encode(payload);

            httpURLConnection.connect();
            dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.write(payload, 0, payload.length);
            dataOutputStream.flush();

            byte[] re = readResponse(httpURLConnection);

            if (re != null)
                result = wrapResponse(re);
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
     * Reads the status before opening any stream. A 200 reads the body in 1024-byte chunks; other
     * codes take the error stream only so it can be closed, and then return null.
     */
    private static byte[] readResponse(HttpURLConnection urlConnection) {
        InputStream stream = null;

        byte[] response = null;

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int code = urlConnection.getResponseCode();

            if (code == 200) {
                stream = urlConnection.getInputStream();

                byte[] bytes = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = stream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, bytesRead);
                }

                response = byteArrayOutputStream.toByteArray();
            } else {
                stream = urlConnection.getErrorStream();
            }
        } catch (Exception ex) {
        } finally {
            ByteUtil.closeQuietly(stream);
        }

        return response;
    }


    /**
     * Wraps the body as an accepted Result2 with a false flag; the catch applies only if
     * construction throws.
     */
    private Result2 wrapResponse(byte[] re) {
        Result2 result = null;

        try {
            result = new Result2(false, re);
        } catch (Throwable localThrowable) {
            LogUtil.log(StringDecoder._se_v1("").intern().concat(String.valueOf(localThrowable.toString())));
            return new Result2(true, null);
        }

        return result;
    }


    private HttpURLConnection openPostConnection(String url) throws IOException {
        /* 获得一个URL实例 */
        URL u = new URL(url);
        /* 获得一个HttpUrlConnection，用于操作Http */
        httpURLConnection = (HttpURLConnection) u.openConnection();

        httpURLConnection.setDoInput(true); //允许输入流,获取服务器输入数据
        httpURLConnection.setDoOutput(true); //允许输出流,发送服务器数据
        httpURLConnection.setRequestMethod(StringDecoder._se_v1("").intern());
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setInstanceFollowRedirects(true);//设置该http连接的跳转策略为从资源所在地自动进行跳转
        httpURLConnection.setRequestProperty(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());//请求头

        // 连接超时
        httpURLConnection.setConnectTimeout(TIMEOUT_MS);
        // 读取超时
        httpURLConnection.setReadTimeout(TIMEOUT_MS);

        return httpURLConnection;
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

        return httpURLConnection;
    }


    /**
     * The null check allows repeated calls from stop and the finally blocks; the field is cleared
     * only when disconnect does not throw.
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

    private void deliver(byte[] re) {
        try {
            task.onResponse(re);
        } catch (Exception e) {
        }
    }


    private boolean isSignEnabled() {
        return task.signEnabled && SecurityHelper.isAvailable();
    }


    /**
     * run reads only data; every result built from a response body carries a false flag.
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
