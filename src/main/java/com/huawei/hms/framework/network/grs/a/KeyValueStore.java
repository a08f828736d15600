package com.huawei.hms.framework.network.grs.a;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.RequestManager;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;

/**
 * The grs stores of one package: the cached server answers with their expiry, the request body, and
 * the request manager whose valid answers it stores.
 */
public class KeyValueStore {
    /** Suffix of the key under which an answer's expiry time (ms) is kept. */
    public static final String EXPIRE_SUFFIX = "time";

    private final PreferencesStore cacheStore;

    private final PreferencesStore bodyEncoder;

    private final RequestManager requestManager;

    public KeyValueStore(Context context) {
        cacheStore = new PreferencesStore(context, "grs_cache");
        bodyEncoder = new PreferencesStore(context, "grs_request");
        requestManager = new RequestManager();
        requestManager.setStores(this);
    }

    public PreferencesStore getCacheStore() {
        return cacheStore;
    }

    public PreferencesStore getBodyEncoder() {
        return bodyEncoder;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    /** Stores a valid answer of the server for the query of this base info. */
    public void saveResponse(GrsBaseInfo grsBaseInfo, GrsResponse response, Context context, GrsUrlCollector collector) {
        String key = grsBaseInfo.getGrsParasKey(false, true, context);
        cacheStore.putString(key, response.getContent());
        cacheStore.putString(key + EXPIRE_SUFFIX, response.getExpires());
    }
}
