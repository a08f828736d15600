/*
 * Opens a connection to a grs server address with TLS, timeouts and a user agent header set up,
 * for callers to send a request on. An empty URL returns null. So does any URL whose connection is
 * not HTTPS, after a warning is logged. The socket factory and hostname verifier come from
 * SslConfig, and both are built fresh on each call.
 */
package com.huawei.hms.framework.network.grs.d.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.AppInfoUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnector {
    public static HttpsURLConnection createConnection(String url, Context context, String callerName) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URLConnection openConnection = new URL(url).openConnection();
        // One log tag is shared by the warnings and the debug line below.
        String tag = He72594ad._se_v1("").intern();
        if (openConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
            // If SslConfig throws IllegalArgumentException, only a warning is logged, and the
            // connection goes on with whatever factory and verifier it already had.
            try {
                httpsURLConnection.setSSLSocketFactory(com.huawei.hms.framework.network.grs.d.b.SslConfig.getSocketFactory(context));
                httpsURLConnection.setHostnameVerifier(com.huawei.hms.framework.network.grs.d.b.SslConfig.getHostnameVerifier());
            } catch (IllegalArgumentException unused) {
                Logger.w(tag, He72594ad._se_v1("").intern());
            }
            // Both timeouts are in milliseconds, so connecting and each read may take up to 10 s.
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            // The user agent string is built from the context and the caller name, logged at debug
            // level, then set as a request header.
            String header = AppInfoUtils.getUserAgent(context, He72594ad._se_v1("").intern(), callerName);
            Logger.d(tag, He72594ad._se_v1("").intern() + header);
            httpsURLConnection.setRequestProperty(He72594ad._se_v1("").intern(), header);
            return httpsURLConnection;
        }
        Logger.w(tag, He72594ad._se_v1("").intern());
        return null;
    }
}
