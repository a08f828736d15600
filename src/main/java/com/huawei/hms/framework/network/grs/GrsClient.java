/*
 * Resolves a service address in three tiers. First it uses the cached grs answer stored under the
 * query's parameter key, but only while that answer's stored expiry has not passed. Next it sends
 * a synchronous request through the request manager that the shared stores own. Last it falls back
 * to the local route config held by the provider. The provider is looked up once per client from
 * the context and base info, and it supplies both the stores and the local config.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.a.KeyValueStore;
import com.huawei.hms.framework.network.grs.b.GrsProvider;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

/**
 * Gives the address of a service: the stored answer of the grs server while it has not expired, else a
 * fresh answer of the server (stored by the request manager), else the app's local route config.
 */
public class GrsClient {
    private static final String TAG = "GrsClient";

    private final Context context;

    private final GrsBaseInfo grsBaseInfo;

    private final GrsProvider holder;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        // The application context is kept when there is one, so the client holds no short-lived
        // context; if getApplicationContext() returns null, the given context is used as is.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.grsBaseInfo = grsBaseInfo;
        this.holder = GrsProvider.getOrCreate(this.context, grsBaseInfo);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        KeyValueStore stores = holder.getStores();
        String parasKey = grsBaseInfo.getGrsParasKey(false, true, context);
        // With an empty default, a query that was never cached makes extractAddress return "", so
        // the method goes straight to the server request.
        String cached = stores.getCacheStore().getString(parasKey, "");
        String url = GrsUtils.extractAddress(cached, serviceName, key);
        if (!TextUtils.isEmpty(url) && !ExpiryChecker.isExpired(expireTime(stores, parasKey))) {
            return url;
        }
        GrsUrlCollector collector = new GrsUrlCollector(grsBaseInfo, context);
        collector.addUrl(serviceName);
        GrsResponse response = stores.getRequestManager().requestSync(collector, serviceName, null);
        // A null response, or one whose content has no address for this service and key, both lead
        // to the local config.
        if (response != null) {
            url = GrsUtils.extractAddress(response.getContent(), serviceName, key);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        Logger.i(TAG, "no server answer, local config used for %s", serviceName);
        return holder.getLocalStore().getUrl(context, stores, grsBaseInfo, serviceName, key, true);
    }

    private static long expireTime(KeyValueStore stores, String parasKey) {
        try {
            // A missing expiry reads as "0" and an unparsable one is caught, so in both cases
            // ExpiryChecker receives a time of 0.
            return Long.parseLong(stores.getCacheStore().getString(parasKey + KeyValueStore.EXPIRE_SUFFIX, "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
