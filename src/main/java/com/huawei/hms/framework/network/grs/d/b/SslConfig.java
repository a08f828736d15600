/*
 * Supplies the TLS pieces for grs connections. It builds a socket factory whose trust manager
 * reads an asset from the app's assets, and a custom hostname verifier. Any I/O or TLS set-up
 * failure is rethrown as an AssertionError rather than a checked exception.
 */
package com.huawei.hms.framework.network.grs.d.b;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.He72594ad;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.CustomHostnameVerifier;
import unnamed.SecureSocketFactory;
import unnamed.StreamTrustManager;

public class SslConfig {
    public static SSLSocketFactory getSocketFactory(Context context) {
        try {
            AssetManager assets = context.getAssets();
            String assetName = He72594ad._se_v1("").intern();
            // The asset stream is handed to StreamTrustManager together with an empty string as
            // its second argument.
            InputStream open = assets.open(assetName);
            return new SecureSocketFactory(new StreamTrustManager(open, ""));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return new CustomHostnameVerifier();
    }
}
