/*
 * Opens HTTPS connections with fixed download settings and finds a cache directory under the app's
 * storage path, creating it when needed. Both features use AppContext. A caller gets the one
 * shared instance with getInstance, calls openConnection(url), and then connects and reads the
 * returned connection itself.
 */
package com.huawei.updatesdk.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.a.a.b.HttpRequester;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionFactory {
    private static volatile ConnectionFactory instance;

    /**
     * The instance is created on the first call, and the method is synchronized so that concurrent
     * first calls create only one.
     */
    public static synchronized ConnectionFactory getInstance() {
        if (instance == null) {
            instance = new ConnectionFactory();
        }
        return instance;
    }

    /**
     * Returns an empty string when the storage path is empty, or when nothing exists at the
     * resulting path and mkdirs fails; an existing path is returned without any creation.
     */
    public static String getCachePath() {
        String cachePath = AppContext.getInstance().getStoragePath();
        if (TextUtils.isEmpty(cachePath)) {
            return "";
        }
        cachePath += He72594ad._se_v1("").intern();
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            if (!cacheFile.mkdirs()) {
                return "";
            }
        }
        return cachePath;
    }

    public HttpsURLConnection openConnection(String u) throws IOException,
        IllegalAccessException,
        KeyManagementException,
        KeyStoreException,
        NoSuchAlgorithmException,
        CertificateException {
        HttpsURLConnection connection = HttpRequester.openSslConnection(u, AppContext.getInstance().getContext());
        // A 7 s connect limit and a 10 s read limit make a stalled transfer throw instead of
        // blocking forever.
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestProperty(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
