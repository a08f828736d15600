/*
 * Closes the body source of a finished HTTP response, except for raw-response requests, and then
 * clears the thread's traffic-stats tag. Nothing happens when the response, its body or its source
 * is null.
 */
package com.meizu.cloud.pushsdk.transfer;

import android.net.TrafficStats;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.networking.request.NetworkLogger;
import com.meizu.cloud.pushsdk.networking.request.RequestContext;
import com.meizu.cloud.pushsdk.networking.request.RequestType;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class ConnectionCloser {

    /**
     * request must be non-null because it is read before any check. A close failure is logged, not
     * thrown.
     */
    public static void closeResponse(HttpResponse response, RequestContext request) {
        // responses of this type stay open for the caller
        if(request.getRequestType() == RequestType.RAW_RESPONSE)
            return;
        if(response != null && response.body() != null && response.body().source() != null) {
            try {
                response.body().source().close();
            } catch (Exception exception) {
                NetworkLogger.log(StringDecoder._se_v1("").intern());
            } finally {
                // Runs in finally, so the tag is cleared even when close throws, but only when the
                // MinSdkChecker check passes.
                if(MinSdkChecker.isSupportNotificationChannel()) {
                    TrafficStats.clearThreadStatsTag();
                }
            }
        }
    }
}
