/*
 * Returns a service address, first reading it from a cached response string and, when that address
 * is missing or its stored expiry has passed, sending a fresh query through the request manager
 * held by the KeyValueStore. Before the query, the service's URL collection is merged into the
 * stored request body, and the result is written back. The synchronous path replaces the address
 * with one taken from the new response. The asynchronous path only starts the request and returns
 * whatever the cache held.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsUtils;
import com.huawei.hms.framework.network.grs.a.KeyValueStore;
import com.huawei.hms.framework.network.grs.a.PreferencesStore;
import com.huawei.hms.framework.network.grs.c.JsonMerger;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

import org.json.JSONException;

public class GrsAddressFetcher {
    private Context context;

    private GrsBaseInfo grsBaseInfo;

    /**
     * Supplies the cache store, the request-body store and the request manager that fetchAddress
     * uses.
     */
    private KeyValueStore localCache;

    public GrsAddressFetcher(Context context, KeyValueStore keyValueStore, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.grsBaseInfo = grsBaseInfo;
        localCache = keyValueStore;
    }

    /**
     * The result can be empty when nothing is cached and no response yields an address.
     */
    public String fetchAddress(boolean isSync) {
        String originCacheString = localCache.getCacheStore()
            .getString(He72594ad._se_v1("").intern(), "");
        String serviceName = He72594ad._se_v1("").intern();
        String addressKey = He72594ad._se_v1("").intern();
        String address = GrsUtils.extractAddress(originCacheString, serviceName, addressKey);
        Logger.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + address);
        String expire = localCache.getCacheStore()
            .getString(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());

        // Stays 0 when the stored expiry is missing, fails the pattern or cannot be parsed, and 0
        // is then what ExpiryChecker.isExpired receives.
        long expireTime = 0L;
        if (!TextUtils.isEmpty(expire) && expire.matches(He72594ad._se_v1("").intern())) {
            try {
                expireTime = Long.parseLong(expire);
            } catch (NumberFormatException exception) {
                Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), exception);
            }
        }

        if (TextUtils.isEmpty(address) || ExpiryChecker.isExpired(expireTime)) {
            // The cached address is missing or expired, so it is queried again.
            GrsUrlCollector grsUrlCollector = new GrsUrlCollector(grsBaseInfo, context);
            grsUrlCollector.addUrl(serviceName);
            PreferencesStore requestBodyEncoder = localCache.getBodyEncoder();
            String merged = null;
            // With no body store, the merge and write-back are skipped and null is passed on to
            // the request manager.
            if (requestBodyEncoder != null) {
                String originBodyJson = requestBodyEncoder
                    .getString(He72594ad._se_v1("").intern(), "");
                try {
                    merged = JsonMerger
                        .merge(originBodyJson, grsUrlCollector.toJson());
                } catch (JSONException exception) {
                    Logger.w(He72594ad._se_v1("").intern(),
                        He72594ad._se_v1("").intern(), exception);
                }
                // A failed merge leaves merged null, so the stored body keeps its old value
                // instead of being overwritten.
                if (!TextUtils.isEmpty(merged)) {
                    requestBodyEncoder.putString(He72594ad._se_v1("").intern(), merged);
                }
            }
            if (isSync) {
                GrsResponse response = localCache.getRequestManager()
                    .requestSync(grsUrlCollector, serviceName, requestBodyEncoder);
                // When no response comes back, the address read from the cache earlier, expired or
                // empty, is what gets returned.
                if (response != null) {
                    address = GrsUtils
                        .extractAddress(response.getContent(), serviceName, addressKey);
                }
                Logger.i(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern() +
                        address);
            } else {
                Logger.i(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern());
                // The second argument is null here, and the value returned is the cached address
                // as it stood before this request started.
                localCache.getRequestManager().requestAsync(grsUrlCollector, null, serviceName, requestBodyEncoder);
            }
        }
        return address;
    }
}
