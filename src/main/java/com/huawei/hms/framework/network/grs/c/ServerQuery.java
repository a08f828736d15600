/*
 * Asks the configured GRS server addresses about one service and keeps the first successful
 * answer. The constructor turns the loaded server config into two URL lists: primary URLs carry
 * the formatted app name, and fallback URLs carry the configured suffix. request runs
 * requestInternal on the pool under the config timeout. requestInternal tries the fallback URLs,
 * switches to the primary URLs after a 401 or 404, then reports the answers it has seen. Each HTTP
 * task is given this object as its listener, and onResult records answers, caches
 * service-unavailable ones, saves the first ok one and cancels the other tasks.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.KeyValueStore;
import com.huawei.hms.framework.network.grs.b.GrsProvider;
import com.huawei.hms.framework.network.grs.query.BaseHttpTask;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.GrsResultListener;
import com.huawei.hms.framework.network.grs.query.ReportHelper;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;
import com.huawei.hms.framework.network.grs.util.TimedCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * Queries the GRS server URLs in parallel and keeps the first valid response.
 */
public class ServerQuery implements GrsResultListener {
    private static final String logTag = "";

    private com.huawei.hms.framework.network.grs.query.model.ServerConfig grsConfig;
    /**
     * Holds the futures of submitted tasks in submission order. onResult indexes them alongside
     * primaryUrls and fallbackUrls, and the 401/404 branch clears them before the second round.
     */
    private ArrayList<Future<GrsResponse>> futures = new ArrayList<Future<GrsResponse>>();
    /**
     * Holds every answer passed to onResult; a copy goes to ReportHelper after the query.
     */
    private ArrayList<GrsResponse> allResults = new ArrayList<GrsResponse>();
    /**
     * The first ok answer; once it is set, onResult only records later answers.
     */
    private GrsResponse validResult;
    private GrsBaseInfo baseInfo;
    private JSONArray jsonArray = new JSONArray();
    /**
     * The primary and fallback lists each get one entry per accepted base URL, added together, so
     * equal indexes refer to the same server.
     */
    private ArrayList<String> primaryUrls = new ArrayList<String>();
    private ArrayList<String> fallbackUrls = new ArrayList<String>();
    private Context context;
    /**
     * Sets how long queryUrls waits on each URL's task before submitting the next: one second.
     */
    private long timeoutSeconds = 1;
    private GrsUrlCollector requestConfig;
    private KeyValueStore callback;

    public ServerQuery(GrsUrlCollector urlCollector, KeyValueStore callback) {
        this.requestConfig = urlCollector;
        this.baseInfo = urlCollector.getBaseInfo();
        this.context = urlCollector.getContext();
        this.callback = callback;
        // URLs are built at construction, so the server config and app name are read once per
        // ServerQuery.
        buildUrls();
    }

    /**
     * Runs the request tasks of the given manager.
     */
    public static GrsResponse requestInternal(ServerQuery taskManager, ExecutorService executor, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        return taskManager.requestInternal(executor, serviceName, encoder);
    }

    /**
     * The task distributor executes the request tasks.
     */
    private GrsResponse requestInternal(ExecutorService executor, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        long startRequestTime = SystemClock.elapsedRealtime();

        GrsResponse result = null;
        // Query the fallback URLs first.
        result = queryUrls(executor, fallbackUrls, serviceName, encoder);

        // Assess whether a request to the server was initiated and its status based on the unified server response.
        int httpStatusCode = result == null ? 0 : result.getHttpStatusCode();
        Logger.v(logTag, He72594ad._se_v1("")
        .intern(), httpStatusCode);

        // A missing result counts as status 0 and goes straight to reporting. A 401 or 404 from
        // the fallback round starts a second round over the primary URLs, but only when an app
        // name is known, because primary URLs embed it. Without a name, null is returned and
        // nothing is reported.
        switch (httpStatusCode) {
            case 404:
            case 401:
                if (!TextUtils.isEmpty(getCachedAppName()) || !TextUtils.isEmpty(baseInfo.getAppName())) {
                    // Clearing futures lets onResult and collectResult index only the second
                    // round's tasks against the URL lists.
                    futures.clear();
                    Logger.i(logTag, He72594ad._se_v1("")
                    .intern());
                    result = queryUrls(executor, primaryUrls, serviceName, encoder);
                } else {
                    Logger.i(logTag, He72594ad._se_v1("")
                    .intern());

                    return null;
                }
                break;

            default:
                break;
        }
        long totalElapsed = SystemClock.elapsedRealtime() - startRequestTime;
        // The report gets a copy of the answers, so tasks that call onResult later do not change
        // what is reported.
        ReportHelper.report(new ArrayList<GrsResponse>(allResults), totalElapsed, jsonArray, context);
        return result;
    }

    /**
     * Submits a task for each URL in turn and stops once a valid result arrives
     * or the wait is cancelled or interrupted.
     */
    private GrsResponse queryUrls(ExecutorService executor, ArrayList<String> urls, String serviceName, com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        GrsResponse result = null;
        boolean isUse = false;

        // URLs are tried one at a time, and earlier tasks keep running meanwhile. Example: with
        // three fallback URLs, if the first times out and the second returns an ok answer within a
        // second, two tasks are submitted and the loop stops.
        for (int j = 0; j < urls.size(); ++j) {
            String query = urls.get(j);
            isUse = false;

            // Empty URLs are skipped, but j still advances, so the task index stays the URL's
            // position in the list.
            if (TextUtils.isEmpty(query)) {
                continue;
            }

            Future<GrsResponse> future = executor
                .submit(new BaseHttpTask(query, j, this, context, serviceName, baseInfo, encoder)
                    .createRequest());

            futures.add(future);

            try {
                // A timeout or execution failure leaves isUse false and moves on to the next URL.
                // result keeps whatever was last returned, which may be a non-ok answer.
                result = future.get(timeoutSeconds, TimeUnit.SECONDS);
                if (result != null && result.isOk()) {
                    isUse = true;
                    Logger.i(logTag, He72594ad._se_v1("")
                    .intern());
                }
            } catch (CancellationException e) {
                // Cancellation, which onResult applies to the other tasks after a success, stops
                // the loop, and so does interruption.
                isUse = true;
                Logger.i(logTag, He72594ad._se_v1("")
                .intern());
            } catch (ExecutionException e) {
                Logger.w(logTag, He72594ad._se_v1("")
                .intern(), e);
            } catch (InterruptedException e) {
                isUse = true;
                Logger.w(logTag, He72594ad._se_v1("")
                .intern(), e);
            } catch (TimeoutException e) {
                Logger.w(logTag, He72594ad._se_v1("")
                .intern());
            }

            if (isUse) {
                Logger.v(logTag, He72594ad._se_v1("")
                .intern());
                break;
            }
        }

        // Collect the returned results.
        return collectResult(result);
    }

    /**
     * Waits for the submitted tasks until a valid result is found.
     */
    private GrsResponse collectResult(GrsResponse result) {
        // Waits on the tasks in order, up to 40 seconds each, until one yields an ok answer, and
        // cancels a task that times out. If none succeeds, the last value obtained is returned,
        // which may be null or a failed answer.
        int urlIndex = futures.size();
        for (int j = 0; j < urlIndex; ++j) {
            try {
                if (result != null && result.isOk()) {
                    break;
                }
                result = futures.get(j).get(40000, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(logTag, He72594ad._se_v1("")
                .intern());
            } catch (ExecutionException e) {
                Logger.w(logTag, He72594ad._se_v1("")
                .intern(), e);
            } catch (InterruptedException e) {
                Logger.w(logTag, He72594ad._se_v1("")
                .intern(), e);
            } catch (TimeoutException e) {
                Logger.w(logTag, He72594ad._se_v1("")
                .intern());
                if (!futures.get(j).isCancelled()) {
                    futures.get(j).cancel(true);
                }
            }
        }
        return result;
    }

    /**
     * Builds the primary and fallback URLs from the GRS server configuration.
     */
    private void buildUrls() {
        // A missing config leaves both URL lists empty, so a query submits nothing and returns
        // null.
        com.huawei.hms.framework.network.grs.query.model.ServerConfig grsConfig = com.huawei.hms.framework.network.grs.c.a.ServerConfigLoader.load(context);
        if (grsConfig == null) {
            Logger.w(logTag, He72594ad._se_v1("")
            .intern());
            return;
        }

        setGrsConfig(grsConfig);

        List<String> baseURLs = grsConfig.getUrls();
        // Stop requesting if the IP addresses of the GRS server cluster do not exist.
        if (baseURLs == null || baseURLs.size() <= 0) {
            Logger.v(logTag, He72594ad._se_v1("")
            .intern());
            return;
        }

        int num = baseURLs.size();
        // More than ten base addresses makes the constructor throw IllegalArgumentException.
        if (num > 10) {
            throw new IllegalArgumentException(He72594ad._se_v1("")
            .intern());
        }

        String urlFmt = grsConfig.getUrlFormat();
        String fallbackSuffix = grsConfig.getFallbackSuffix();

        if (baseURLs.size() > 0) {
            Iterator<String> it = baseURLs.iterator();
            while (it.hasNext()) {
                String baseUrl = it.next();
                // Only base URLs with the required prefix are used; the others are logged and
                // skipped.
                if (baseUrl.startsWith(He72594ad._se_v1("")
                .intern())) {
                    // Primary URL: base URL plus the formatted app name.
                    StringBuilder sb = new StringBuilder();
                    sb.append(baseUrl);
                    // The app name from the local config wins over the one in the base info.
                    // Example: if the config has a name, the base info name is ignored; if the
                    // config name is empty, the base info name is used.
                    sb.append(String.format(Locale.ROOT, urlFmt, TextUtils.isEmpty(getCachedAppName()) ? baseInfo.getAppName() : getCachedAppName()));

                    StringBuilder paramSuffix = new StringBuilder();
                    // The primary parameters are joined with a fixed argument, while the fallback
                    // parameters below use the cached app name.
                    String param = baseInfo.getGrsReqParamJoint(false, false, He72594ad._se_v1("")
                    .intern(), context);

                    // The separator and the parameters are appended only when the joined parameter
                    // string is non-empty.
                    if (!TextUtils.isEmpty(param)) {
                        paramSuffix.append(He72594ad._se_v1("")
                        .intern())
                            .append(param);

                        sb.append(paramSuffix.toString());
                    }

                    primaryUrls.add(sb.toString());

                    // Fallback URL: base URL plus the configured suffix.
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(baseUrl + fallbackSuffix);

                    StringBuilder paramSuffix2 = new StringBuilder();
                    String param2 = baseInfo.getGrsReqParamJoint(false, false, getCachedAppName(), context);

                    if (!TextUtils.isEmpty(param2)) {
                        paramSuffix2.append(He72594ad._se_v1("")
                        .intern())
                            .append(param2);

                        sb2
                            .append(paramSuffix2.toString());
                    }

                    fallbackUrls.add(sb2.toString());
                } else {
                    Logger.w(logTag, He72594ad._se_v1("")
                    .intern());
                }
            }
        }

        Logger.v(logTag, He72594ad._se_v1("")
        .intern(), primaryUrls, fallbackUrls);
    }

    /**
     * The cached APPNAME.
     *
     * @return The cached APPNAME, or an empty string if none is available.
     */
    private String getCachedAppName() {
        // GrsProvider.get ignores the base info and returns null until getOrCreate has run for
        // this package. A null provider or null services give an empty string.
        GrsProvider grsProvider =
                GrsProvider.get(context.getPackageName(), baseInfo);
        com.huawei.hms.framework.network.grs.local.model.ApplicationConfig srvConfig = null;

        if (grsProvider != null) {
            srvConfig = grsProvider.getServices();
        }

        String cachedAppName = "";

        if (srvConfig != null) {
            cachedAppName = srvConfig.getName();
            Logger.v(logTag, He72594ad._se_v1("")
            .intern(), cachedAppName);
        }
        return cachedAppName;
    }

    /**
     * The GRS server configuration.
     *
     * @return The GRS server configuration.
     */
    public com.huawei.hms.framework.network.grs.query.model.ServerConfig getGrsConfig() {
        return grsConfig;
    }

    /**
     * Requests distribution subtasks.
     *
     * @param executor    a thread pool.
     * @param serviceName the service method name.
     * @return The application result.
     */
    public GrsResponse request(final ExecutorService executor, final String serviceName, final com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        if (primaryUrls == null || fallbackUrls == null) {
            return null;
        }

        GrsResponse result = null;
        try {
            // The wait defaults to 10 seconds and becomes the config timeout when a config was
            // loaded. The distribution runs as a separate ServerQueryCall so this wait can bound
            // it. On timeout that task is not cancelled and keeps running, and null is returned.
            long timeout = 10;
            com.huawei.hms.framework.network.grs.query.model.ServerConfig srvConfig = getGrsConfig();
            if (srvConfig != null) {
                timeout = srvConfig.getTimeout();
            }
            final Future<GrsResponse> future = executor.submit(new ServerQueryCall(this, executor, serviceName, encoder));

            result = future.get(timeout, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.i(logTag, He72594ad._se_v1("")
            .intern());
        } catch (ExecutionException e) {
            Logger.w(logTag, He72594ad._se_v1("")
            .intern(), e);
        } catch (InterruptedException e) {
            Logger.w(logTag, He72594ad._se_v1("")
            .intern(), e);
        } catch (TimeoutException e) {
            Logger.w(logTag, He72594ad._se_v1("")
            .intern());
        } catch (Exception e) {
            Logger.w(logTag, He72594ad._se_v1("")
            .intern(), e);
        }
        return result;
    }

    /**
     * Set the GRS server configuration.
     *
     * @param grsConfig The GRS server configuration.
     */
    public void setGrsConfig(com.huawei.hms.framework.network.grs.query.model.ServerConfig grsConfig) {
        this.grsConfig = grsConfig;
    }

    @Override
    public synchronized void onResult(GrsResponse result) {
        allResults.add(result);

        // If the request receives a response from the server.
        if (validResult != null && validResult.isOk()) {
            Logger.v(logTag, He72594ad._se_v1("")
            .intern());
            return;
        } else if (result.isServiceUnavailable()) {
            Logger.i(logTag, He72594ad._se_v1("")
            .intern());

            // Cache the server response with the current time.
            TimedCache.putCacheEntry(baseInfo.getGrsParasKey(false, true, context), new TimedCache.CacheEntry(result.getCacheTime(), SystemClock.elapsedRealtime()));
            return;
        } else if (!result.isOk()) {
            Logger.v(logTag, He72594ad._se_v1("")
            .intern());

            return;
        }

        // If the request is initiated and a valid result is returned.
        validResult = result;

        // Only the first ok answer is saved through the stores.
        callback.saveResponse(baseInfo, result, context, this.requestConfig);

        // End the remaining asynchronous task threads.
        for (int j = 0; j < futures.size(); ++j) {
            if (!primaryUrls.get(j).equals(result.getRequestUrl())
                    && !fallbackUrls.get(j).equals(result.getRequestUrl())) {
                if (!futures.get(j).isCancelled()) {
                    Logger.i(logTag, He72594ad._se_v1("")
                    .intern());
                    futures.get(j).cancel(true);
                }
            }
        }
    }
}
