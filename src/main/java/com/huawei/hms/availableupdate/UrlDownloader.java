/*
 * Downloads an HTTPS URL, whole or as a byte range, into a caller's OutputStream. download opens a
 * connection through openConnection with the SSL factory for the context and 30-second timeouts.
 * It sends a GET-style request and copies the body only when the status matches the kind of
 * request. connectionState is shared across threads: cancel sets it so the copy loop stops, and
 * close resets it and disconnects. The expected order is download, then close; the input stream is
 * closed after each download, but the connection is kept until close.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.SecureSocketFactory;

/**
 * Downloads a URL over HTTPS into an output stream.
 */
public class UrlDownloader implements Downloader {
    /**
     * Both the read buffer and the BufferedInputStream use this size.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;
    /**
     * Both timeouts are in milliseconds, so each is 30 seconds.
     */
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 30000;
    /**
     * Null when the URL did not produce an HTTPS connection; download checks for that.
     */
    public HttpsURLConnection connection;
    // -1: closed, 0: connection opened, 1: canceled
    public volatile int connectionState = -1;

    public final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException, DownloadException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        while (true) {
            int len = inputStream.read(buffer);
            if (-1 == len) {
                break;
            }
            outputStream.write(buffer, 0, len);
            // Cancellation is checked after each chunk is written, so up to one buffer (4096
            // bytes) may still be written after cancel.
            if (connectionState == 1) {
                throw new DownloadException(He72594ad._se_v1("").intern());
            }
        }
    }

    public final void openConnection(String urlString, Context context) throws IOException {
        String tag = He72594ad._se_v1("").intern();
        // A connection that is already open is only logged; a new one replaces the field.
        if (connectionState == 0) {
            HMSLog.e(tag, He72594ad._se_v1("").intern());
        }
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        if (connection == null) {
            HMSLog.i(tag, He72594ad._se_v1("").intern());
            return;
        }
        // Plain HTTP and other schemes are not downloaded: the field is set to null, and download
        // then returns -1.
        if (connection instanceof HttpsURLConnection) {
            this.connection = (HttpsURLConnection) connection;
            try {
                javax.net.ssl.SSLSocketFactory socketFactory = SecureSocketFactory.forContext(context);
                if (socketFactory != null) {
                    this.connection.setSSLSocketFactory(socketFactory);
                }
                this.connection.setSSLSocketFactory(socketFactory);
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException
                    | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                HMSLog.e(tag, He72594ad._se_v1("").intern() + e.getMessage());
                throw new IOException(He72594ad._se_v1("").intern());
            }
            this.connection.setConnectTimeout(CONNECT_TIMEOUT);
            this.connection.setReadTimeout(READ_TIMEOUT);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            this.connection.setInstanceFollowRedirects(true);
            // Marks the connection as open; this is done only after all settings have been
            // applied.
            this.connectionState = 0;
        } else {
            HMSLog.i(tag, He72594ad._se_v1("").intern());
            this.connection = null;
        }
    }

    @Override
    public int download(String url, OutputStream outputStream, int startPosition, int endPos, Context context)
            throws IOException, DownloadException {
        InputStream inputStream = null;
        try {
            int responseCode = -1;
            openConnection(url, context);
            if (connection == null) {
                HMSLog.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                return responseCode;
            }
            connection.setRequestMethod(He72594ad._se_v1("").intern());

            // A range header is added only for a positive start. For example, start 1024 and end
            // 2047 give a value made of the prefix, 1024, the separator and 2047.
            if (startPosition > 0) {
                connection.addRequestProperty(He72594ad._se_v1("").intern(),
                        He72594ad._se_v1("").intern() + startPosition + He72594ad._se_v1("").intern() + endPos);
            }
            responseCode = connection.getResponseCode();
            // A range request must be answered with 206 and a full request with 200. Any other
            // code, such as 200 to a range request, returns without copying any bytes.
            if ((startPosition > 0 && responseCode == 206) || (startPosition <= 0 && responseCode == 200)) {
                inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, DEFAULT_BUFFER_SIZE);
                copyStream(bufferedInputStream, outputStream);
                outputStream.flush();
            }
            // The caller gets the HTTP status, or -1 when no HTTPS connection was made.
            return responseCode;
        } finally {
            // Only the stream is closed here; the connection remains until close is called.
            IOUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void cancel() {
        // Only sets the flag; the running copyStream throws DownloadException at its next chunk.
        connectionState = 1;
    }

    @Override
    public void close() {
        // Resets the state before disconnecting; a later download opens a fresh connection.
        connectionState = -1;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
