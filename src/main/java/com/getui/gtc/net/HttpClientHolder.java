/*
 * Holds one shared GtHttpClient used by every request in this package. Its interceptors log each
 * call and then refuse it when the device reports no network.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.util.log.GtcLog;

import java.io.IOException;

public final class HttpClientHolder {

    public static GtHttpClient client = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(GtcLog.LoggerHolder.getInstance().logger))
            .addInterceptor(new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The network check fails with an IllegalStateException, not an IOException.
                    // So if it reaches ConfigFetcher or ReportSender as thrown, their
                    // server-switch branch does not treat it as a network failure.
                    boolean available = NetworkUtil.isNetWorkAvailable(GtcProvider.context());
                    if (!available) {
                        throw new IllegalStateException(StringDecoder._se_v1("").intern());
                    }
                    return chain.proceed(chain.request());
                }
            }).build();
}
