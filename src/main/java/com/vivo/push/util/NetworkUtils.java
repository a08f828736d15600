/*
 * Looks up the device's current active network through the connectivity system service, returning
 * null when either the service or an active network is absent.
 */
package com.vivo.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network the device is on. */
public final class NetworkUtils {
    /**
     * Static helpers only, so instances are not made.
     */
    private NetworkUtils() {
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no network is active now, or the service could not be obtained.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
