/*
 * Both queries go through the active network from ConnectivityManager; a null context, a missing
 * service or no active network all count as disconnected.
 */
package com.huawei.hms.framework.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state: whether a network is connected, and its type (-1 when none). */
public class NetworkUtil {
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Returns the ConnectivityManager type constant, for example TYPE_WIFI 1 or TYPE_MOBILE 0,
        // or -1 when disconnected.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
