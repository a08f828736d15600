/*
 * Keeps one process-wide PushClient in a static field and hands it out through two entry points.
 * getClientWithOptions builds the client lazily, with no connection config or listener, and can
 * attach fresh options. getClientRegistered rebuilds the client with the caller's config and
 * listener whenever the client or the connectivity receiver is still missing. It carries the old
 * options across and registers a receiver that calls onNetworkAvailable when the device comes
 * online. Both paths share the client and connectivityReceiver statics and use double-checked
 * locking on the class.
 */
package com.meizu.cloud.pushsdk.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.http.ConnectionConfig;
import com.meizu.cloud.pushsdk.client.config.ClientConfig;
import com.meizu.cloud.pushsdk.client.config.ClientListener;
import com.meizu.cloud.pushsdk.client.config.ClientProvider;
import com.meizu.cloud.pushsdk.client.config.impl.ClientConfigImpl;
import com.meizu.cloud.pushsdk.client.core.ClientOptions;
import com.meizu.cloud.pushsdk.client.core.PushClient;
import com.meizu.cloud.pushsdk.client.core.impl.PushClientImpl;
import com.meizu.cloud.pushsdk.client.util.ClientConstants;
import com.meizu.cloud.pushsdk.client.util.LogUtils;
import com.meizu.cloud.pushsdk.client.util.NetworkUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushClientManager {

    /**
     * Shared client instance; getClientRegistered may replace the one made by
     * getClientWithOptions.
     */
    private static PushClient client;
    /**
     * Assigned only in registerReceiver; once non-null, getClientRegistered stops rebuilding the
     * client.
     */
    private static BroadcastReceiver connectivityReceiver;

    /**
     * Creates the client on first use without registering a receiver; with needRegistered true,
     * each call replaces the client's options with a new object that holds only the context.
     */
    public static PushClient getClientWithOptions(Context context, boolean needRegistered) {
        if(client == null) {
            synchronized (PushClientManager.class) {
                if(client == null) {
                    client = buildClient(buildConfig(context, null, null), null, context);
                }
            }
        }
        // Logs the needRegistered flag on every call, including when the client already existed.
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + needRegistered);
        if(needRegistered) {
            ClientOptions options = buildOptions(context);
            client.setOptions(options);
        }
        return client;
    }

    /**
     * 重复调用无影响
     */
    public static PushClient getClientRegistered(Context context, ConnectionConfig connectionConfig,
            ClientListener clientListener) {
        // A client created by getClientWithOptions has no receiver yet, so the first call here
        // discards it and builds a new one with the given config and listener.
        if(client == null || connectivityReceiver == null) {
            synchronized (PushClientManager.class) {
                if(client == null || connectivityReceiver == null) {
                    // Options from the previous client are kept so the rebuild does not lose them;
                    // null if there was no previous client.
                    ClientOptions options = client == null ? null : client.getOptions();
                    // Callers still holding the earlier instance keep using that old object.
                    client = buildClient(buildConfig(context, connectionConfig, clientListener), null, context);
                    client.setOptions(options);
                    // The receiver captures this client; since both statics are now non-null,
                    // later calls return early and the captured client stays the current one.
                    registerReceiver(context, client);
                }
            }
        }
        return client;
    }

    /**
     * Both callers pass null options, so options are only applied afterwards through setOptions.
     */
    private static PushClient buildClient(ClientConfig config, ClientOptions options, Context context) {
        // The installed package path is passed as the resource version.
        String resVersion = context.getPackageCodePath();
        String uaSuffix = StringDecoder._se_v1("").intern();

        // The client is built with enabled set to false, the default constants and a pool size of
        // 4.
        PushClient.Builder builder = new PushClient.Builder(config, uaSuffix, resVersion, context, PushClientImpl.class).constants(ClientConstants.DEFAULT).enabled(Boolean.FALSE).options(options).poolSize(4);
        return new PushClientImpl(builder);
    }

    private static ClientOptions buildOptions(Context context) {
        ClientOptions.Builder builder = new ClientOptions.Builder();
        return builder.context(context).build();
    }

    /**
     * Chooses one of two region constants based on MzSystemUtils.isOverseas and logs the choice at
     * error level; it runs on every buildConfig call.
     */
    private static String getServerRegion() {
        String region = null;
        if (MzSystemUtils.isOverseas()) {
            region = StringDecoder._se_v1("").intern();
        }else {
            region = StringDecoder._se_v1("").intern();
        }
        String message = StringDecoder._se_v1("").intern() + region;
        DebugLogger.e(StringDecoder._se_v1("").intern(), message);
        return region;
    }

    /**
     * The early return keeps at most one receiver registered per process, even if the client is
     * rebuilt later.
     */
    private static void registerReceiver(Context context, final PushClient client) {
        if(connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts received while offline are ignored; only the online state notifies
                // the client.
                if (NetworkUtils.isOnline(context)) {
                    LogUtils
                            .log(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                                    new Object[]{StringDecoder._se_v1("").intern()});
                    client.onNetworkAvailable();
                }
            }
        };
        IntentFilter filter = new IntentFilter(StringDecoder._se_v1("").intern());
        context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * connectionConfig and clientListener are null when called from getClientWithOptions; interval
     * 1 and pool size 2 are fixed here.
     */
    private static ClientConfig buildConfig(Context context, ConnectionConfig connectionConfig,
            ClientListener clientListener) {
        String region = getServerRegion();
        ClientProvider clientProvider = ClientProvider.DEFAULT;
        return new ClientConfigImpl((new ClientConfig.Builder(region, context, ClientConfigImpl.class)).listener(clientListener).connectionConfig(connectionConfig).interval(1).provider(clientProvider).providerValue(clientProvider.getValue()).poolSize(2));
    }
}
