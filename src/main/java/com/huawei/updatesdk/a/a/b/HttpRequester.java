/*
 * Sends a GZIP-compressed POST body over HTTPS and collects the status code and response text into
 * a Response. send keeps the open connection in a field so that cancel can disconnect it from
 * elsewhere. The connection is disconnected and both streams are closed whatever the outcome.
 */
package com.huawei.updatesdk.a.a.b;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.support.util.ByteBuilder;
import com.huawei.updatesdk.support.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.SecureSocketFactory;

public class HttpRequester {
    /**
     * This is the last connection opened by send. It stays set after send returns, so a later
     * cancel disconnects a connection that is already finished.
     */
    private HttpURLConnection connection = null;

    public static HttpsURLConnection openSslConnection(String url, Context context)
            throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The cast throws ClassCastException for a non-HTTPS URL. Unlike the grs connector,
        // nothing here checks the type first.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
        httpsURLConnection.setSSLSocketFactory(SecureSocketFactory.forContext(context));
        // The strict verifier requires the host name to match the certificate.
        httpsURLConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return httpsURLConnection;
    }

    // GZIP-compresses the data; I/O errors are logged and whatever was written so far is returned.
    private byte[] gzip(byte[] data) {
        String message = He72594ad._se_v1("").intern();
        String tag = He72594ad._se_v1("").intern();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = null;
        try {
            // The GZIP stream's buffer size equals the input length. The bytes pass through the
            // DataOutputStream into the in-memory array.
            dataOutputStream = new DataOutputStream(new GZIPOutputStream(byteArrayOutputStream, data.length));
            dataOutputStream.write(data, 0, data.length);
            // flush alone does not finish the GZIP stream. The trailer is written only by close in
            // the finally block, which runs before the array is read below.
            dataOutputStream.flush();
        } catch (IOException e) {
            com.huawei.updatesdk.a.a.UpdateLog.error(tag, message, e);
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    com.huawei.updatesdk.a.a.UpdateLog.error(tag, message, e);
                }
            }
        }
        // Because this line comes after the finally block, the returned bytes include everything
        // close wrote. If writing failed partway, the returned data may be incomplete.
        return byteArrayOutputStream.toByteArray();
    }

    public Response send(String url, String body, String charsetName, String headerValue, Context context)
            throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        Response response = new Response();
        BufferedInputStream bufferedInputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            // Assigning the field before any other set-up lets cancel reach this connection while
            // the request is still in progress.
            connection = openSslConnection(url, context);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // The connect timeout is 5 s and the read timeout is 10 s. The method and three fixed
            // headers come next, and the caller's value goes in a fourth header.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(He72594ad._se_v1("").intern());
            connection.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            connection.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            connection.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            connection.setRequestProperty(He72594ad._se_v1("").intern(), headerValue);
            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            // The body is encoded with the caller's charset and then compressed. An unknown
            // charset name throws UnsupportedEncodingException, and the finally block still cleans
            // up.
            dataOutputStream.write(gzip(body.getBytes(charsetName)));
            dataOutputStream.flush();
            // getResponseCode sends the request and waits for the status line. The status is
            // stored in the response before the body is read.
            int responseCode = connection.getResponseCode();
            Response.setCode(response, responseCode);
            // Only 200 reads the normal stream. Any other code reads the error stream, so the body
            // of a failed reply is returned too.
            if (responseCode == 200) {
                bufferedInputStream = new BufferedInputStream(connection.getInputStream());
            } else {
                bufferedInputStream = new BufferedInputStream(connection.getErrorStream());
            }
            ByteBuilder byteBuilder = new ByteBuilder();
            byte[] obtain = BufferPool.getInstance().obtain();
            while (true) {
                // responseCode is reused here to hold the byte count of each read, with -1 meaning
                // end of stream. The status is already saved, so this does not change it.
                responseCode = bufferedInputStream.read(obtain);
                if (responseCode == -1) {
                    break;
                }
                byteBuilder.write(obtain, responseCode);
            }
            // The buffer goes back to the pool only when the loop ends normally.
            BufferPool.getInstance().recycle(obtain);
            Response.setBody(response, byteBuilder.asString());
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            FileUtils.closeQuietly(dataOutputStream);
            FileUtils.closeQuietly(bufferedInputStream);
        }
    }

    public void cancel() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * The result of one send, holding the HTTP status code and the response body as text. The
     * static setters store a value and also return it.
     */
    public static class Response {
        private String body;
        private int code;

        public static int setCode(Response response, int code) {
            response.code = code;
            return code;
        }

        public static String setBody(Response response, String body) {
            response.body = body;
            return body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }
    }
}
