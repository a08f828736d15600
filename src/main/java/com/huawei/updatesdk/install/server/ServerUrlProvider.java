/*
 * Base for providers that find the server address of a named service. getUrl uses the server
 * country stored on UpdateTask: with one, resolveUrl asks GrsClient for the service URL and falls
 * back to getDefaultUrl when that throws or returns nothing; without one, the default is used
 * directly. refreshUrl asks shouldRequest whether to query again; when a cached value under a day
 * old exists, that value is copied into UpdateTask instead. Subclasses supply the country code,
 * service name, default URL and list callback, and may allow caching.
 */
package com.huawei.updatesdk.install.server;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.a.a.UpdateLog;
import com.huawei.updatesdk.install.cache.CacheStore;
import com.huawei.updatesdk.manager.util.NetworkUtils;
import com.huawei.updatesdk.service.otaupdate.UpdateTask;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class ServerUrlProvider {
    public abstract String getCountryCode();

    public abstract String getDefaultUrl(Context context);

    public abstract String getServiceName();

    public void onUrlResolved(String str) {
    }

    public abstract void onUrlsLoaded(List<String> list);

    /**
     * Passed to NetworkUtils.isRequestAllowed as its third argument; subclasses return true to
     * change that check.
     */
    public boolean shouldCache() {
        return false;
    }

    public String getUrl(Context context) {
        String serverCountry = UpdateTask.getInstance().getServerCountry();
        if (!TextUtils.isEmpty(serverCountry)) {
            return resolveUrl(context, serverCountry);
        }
        UpdateLog.info(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        return getDefaultUrl(context);
    }

    public void refreshUrl() {
        Context context = AppContext.getInstance().getContext();
        String countryCode = getCountryCode();
        if (shouldRequest(context, countryCode)) {
            AsyncTask<Void, Void, String> uriQueryTask = new UriQueryTask(String.format(Locale.ROOT, He72594ad._se_v1("").intern(), new Object[]{countryCode}), countryCode);
            // A new single-thread executor is created for each refresh that sends a query.
            uriQueryTask.executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
            try {
                // Waits at most 1000 ms for the query; a timeout or failure is only logged, and
                // the task keeps running.
                uriQueryTask.get(1000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                String str = He72594ad._se_v1("").intern();
                UpdateLog.error(He72594ad._se_v1("").intern(), str + e.toString());
            }
        }
    }

    private String resolveUrl(Context context, String serverCountry) {
        String url = null;
        String tag = He72594ad._se_v1("").intern();
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(serverCountry);
            // Any Throwable from building the client or the lookup is caught below, leaving url
            // null so the default is used.
            url = new GrsClient(context, grsBaseInfo).synGetGrsUrl(getServiceName(), He72594ad._se_v1("").intern());
        } catch (Throwable th) {
            UpdateLog.warn(tag, He72594ad._se_v1("").intern() + th.toString());
        }
        if (TextUtils.isEmpty(url)) {
            UpdateLog.info(tag, He72594ad._se_v1("").intern());
            return getDefaultUrl(context);
        }
        // Only the part before the first dot is logged, not the whole URL.
        UpdateLog.info(tag, He72594ad._se_v1("").intern() + firstLabel(url));
        return url;
    }

    /**
     * Returns the text before the first '.' (char 46), so "a.b.c" gives "a"; with no dot, indexOf
     * gives -1, substring throws, and null is returned after logging.
     */
    private String firstLabel(String url) {
        if (url == null) {
            return null;
        }
        try {
            return url.substring(0, url.indexOf(46));
        } catch (Exception e) {
            UpdateLog.info(He72594ad._se_v1("").intern(), e.toString());
            return null;
        }
    }

    private boolean shouldRequest(Context context, String countryCode) {
        // When the network check refuses, nothing is fetched and the cached value is not applied
        // either.
        if (!NetworkUtils.isRequestAllowed(context, countryCode, shouldCache())) {
            return false;
        }
        long timestamp = CacheStore.getInstance().getTimestamp(countryCode);
        // Cached value is reused for one day
        if (Math.abs(System.currentTimeMillis() - timestamp) >= 86400000L) {
            return true;
        }
        // With a fresh cache, the stored value becomes the server country that getUrl reads.
        String value = CacheStore.getInstance().getValue(countryCode);
        UpdateTask.getInstance().setServerCountry(value);
        return false;
    }
}
