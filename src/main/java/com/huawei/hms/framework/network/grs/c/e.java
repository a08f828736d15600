package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.config.b;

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
public class e implements com.huawei.hms.framework.network.grs.c.a {
    private static final String logTag = "";

    private com.huawei.hms.framework.network.grs.c.b.d grsConfig;
    private ArrayList<Future<f>> futures = new ArrayList<Future<f>>();
    private ArrayList<f> allResults = new ArrayList<f>();
    private f validResult;
    private GrsBaseInfo baseInfo;
    private JSONArray jsonArray = new JSONArray();
    private ArrayList<String> primaryUrls = new ArrayList<String>();
    private ArrayList<String> fallbackUrls = new ArrayList<String>();
    private Context context;
    private long timeoutSeconds = 1;
    private com.huawei.hms.framework.network.grs.c.b.c requestConfig;
    private a callback;

    public e(com.huawei.hms.framework.network.grs.c.b.c urlCollector, a callback) {
        this.requestConfig = urlCollector;
        this.baseInfo = urlCollector.b();
        this.context = urlCollector.a();
        this.callback = callback;
        buildUrls();
    }

    /**
     * Runs the request tasks of the given manager.
     */
    public static f a(e taskManager, ExecutorService executor, String serviceName, com.huawei.hms.framework.network.grs.a.c encoder) {
        return taskManager.requestInternal(executor, serviceName, encoder);
    }

    /**
     * The task distributor executes the request tasks.
     */
    private f requestInternal(ExecutorService executor, String serviceName, com.huawei.hms.framework.network.grs.a.c encoder) {
        long startRequestTime = SystemClock.elapsedRealtime();

        f result = null;
        // Query the fallback URLs first.
        result = queryUrls(executor, fallbackUrls, serviceName, encoder);

        // Assess whether a request to the server was initiated and its status based on the unified server response.
        int httpStatusCode = result == null ? 0 : result.b();
        Logger.v(logTag, He72594ad._se_v1("")
        .intern(), httpStatusCode);

        switch (httpStatusCode) {
            case 404:
            case 401:
                if (!TextUtils.isEmpty(getCachedAppName()) || !TextUtils.isEmpty(baseInfo.getAppName())) {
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
        h.a(new ArrayList<f>(allResults), totalElapsed, jsonArray, context);
        return result;
    }

    /**
     * Submits a task for each URL in turn and stops once a valid result arrives
     * or the wait is cancelled or interrupted.
     */
    private f queryUrls(ExecutorService executor, ArrayList<String> urls, String serviceName, com.huawei.hms.framework.network.grs.a.c encoder) {
        f result = null;
        boolean isUse = false;

        for (int j = 0; j < urls.size(); ++j) {
            String query = urls.get(j);
            isUse = false;

            if (TextUtils.isEmpty(query)) {
                continue;
            }

            Future<f> future = executor
                .submit(new com.huawei.hms.framework.network.grs.c.b(query, j, this, context, serviceName, baseInfo, encoder)
                    .g());

            futures.add(future);

            try {
                result = future.get(timeoutSeconds, TimeUnit.SECONDS);
                if (result != null && result.m()) {
                    isUse = true;
                    Logger.i(logTag, He72594ad._se_v1("")
                    .intern());
                }
            } catch (CancellationException e) {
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
    private f collectResult(f result) {
        int urlIndex = futures.size();
        for (int j = 0; j < urlIndex; ++j) {
            try {
                if (result != null && result.m()) {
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
        com.huawei.hms.framework.network.grs.c.b.d grsConfig = com.huawei.hms.framework.network.grs.c.a.a.a(context);
        if (grsConfig == null) {
            Logger.w(logTag, He72594ad._se_v1("")
            .intern());
            return;
        }

        a(grsConfig);

        List<String> baseURLs = grsConfig.a();
        // Stop requesting if the IP addresses of the GRS server cluster do not exist.
        if (baseURLs == null || baseURLs.size() <= 0) {
            Logger.v(logTag, He72594ad._se_v1("")
            .intern());
            return;
        }

        int num = baseURLs.size();
        if (num > 10) {
            throw new IllegalArgumentException(He72594ad._se_v1("")
            .intern());
        }

        String urlFmt = grsConfig.c();
        String fallbackSuffix = grsConfig.b();

        if (baseURLs.size() > 0) {
            Iterator<String> it = baseURLs.iterator();
            while (it.hasNext()) {
                String baseUrl = it.next();
                if (baseUrl.startsWith(He72594ad._se_v1("")
                .intern())) {
                    // Primary URL: base URL plus the formatted app name.
                    StringBuilder sb = new StringBuilder();
                    sb.append(baseUrl);
                    sb.append(String.format(Locale.ROOT, urlFmt, TextUtils.isEmpty(getCachedAppName()) ? baseInfo.getAppName() : getCachedAppName()));

                    StringBuilder paramSuffix = new StringBuilder();
                    String param = baseInfo.getGrsReqParamJoint(false, false, He72594ad._se_v1("")
                    .intern(), context);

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
        b grsProvider =
                b.a(context.getPackageName(), baseInfo);
        com.huawei.hms.framework.network.grs.local.model.a srvConfig = null;

        if (grsProvider != null) {
            srvConfig = grsProvider.a();
        }

        String cachedAppName = "";

        if (srvConfig != null) {
            cachedAppName = srvConfig.b();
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
    public com.huawei.hms.framework.network.grs.c.b.d a() {
        return grsConfig;
    }

    /**
     * Requests distribution subtasks.
     *
     * @param executor    a thread pool.
     * @param serviceName the service method name.
     * @return The application result.
     */
    public f a(final ExecutorService executor, final String serviceName, final com.huawei.hms.framework.network.grs.a.c encoder) {
        if (primaryUrls == null || fallbackUrls == null) {
            return null;
        }

        f result = null;
        try {
            long timeout = 10;
            com.huawei.hms.framework.network.grs.c.b.d srvConfig = a();
            if (srvConfig != null) {
                timeout = srvConfig.d();
            }
            final Future<f> future = executor.submit(new d(this, executor, serviceName, encoder));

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
    public void a(com.huawei.hms.framework.network.grs.c.b.d grsConfig) {
        this.grsConfig = grsConfig;
    }

    @Override
    public synchronized void a(f result) {
        allResults.add(result);

        // If the request receives a response from the server.
        if (validResult != null && validResult.m()) {
            Logger.v(logTag, He72594ad._se_v1("")
            .intern());
            return;
        } else if (result.l()) {
            Logger.i(logTag, He72594ad._se_v1("")
            .intern());

            // Cache the server response with the current time.
            com.huawei.hms.framework.network.grs.d.d.a(baseInfo.getGrsParasKey(false, true, context), new com.huawei.hms.framework.network.grs.d.d.a(result.j(), SystemClock.elapsedRealtime()));
            return;
        } else if (!result.m()) {
            Logger.v(logTag, He72594ad._se_v1("")
            .intern());

            return;
        }

        // If the request is initiated and a valid result is returned.
        validResult = result;

        callback.a(baseInfo, result, context, this.requestConfig);

        // End the remaining asynchronous task threads.
        for (int j = 0; j < futures.size(); ++j) {
            if (!primaryUrls.get(j).equals(result.k())
                    && !fallbackUrls.get(j).equals(result.k())) {
                if (!futures.get(j).isCancelled()) {
                    Logger.i(logTag, He72594ad._se_v1("")
                    .intern());
                    futures.get(j).cancel(true);
                }
            }
        }
    }
}
