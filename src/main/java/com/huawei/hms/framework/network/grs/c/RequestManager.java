/*
 * Runs GRS server queries on a cached thread pool and de-duplicates them: concurrent blocking
 * calls with the same parameter key share one Future kept in runningQueries. Under a lock,
 * requestSync decides whether to join a running query, return early on a valid timed-cache entry,
 * or submit a new RequestCall. RequestCall removes its entry when it finishes. requestAsync wraps
 * the same blocking path in an AsyncRequest so the answer reaches a callback. The stores given to
 * every ServerQuery come from setStores and are null until it is called.
 */
package com.huawei.hms.framework.network.grs.c;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.GrsQueryCallback;
import com.huawei.hms.framework.network.grs.a.KeyValueStore;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.model.GrsUrlCollector;
import com.huawei.hms.framework.network.grs.query.model.RunningQuery;
import com.huawei.hms.framework.network.grs.util.TimedCache;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 异步请求关键类
 * 1. 同一个任务产生的请求不会重复请求，会取已经请求的结果返回
 * 2. 不同任务产生的请求并发进行
 */
public class RequestManager {
    private ExecutorService executor;

    // session级别的内存缓存，避免重复请求
    private Map<String, RunningQuery> runningQueries;

    /**
     * Guards both the check-then-put in requestSync and the remove in removeTask, so two callers
     * cannot both miss and submit duplicate queries for one key.
     */
    private final Object lock = new Object();

    private KeyValueStore stores;

    public RequestManager() {
        executor = ExecutorsUtils.newCachedThreadPool(He72594ad._se_v1("").intern());
        runningQueries = new ConcurrentHashMap<>(16);
    }

    /**
     * These static accessors let RequestCall and AsyncRequest reach the private executor, stores
     * and deliver.
     */
    public static ExecutorService getExecutor(RequestManager manager) {
        return manager.executor;
    }

    public static void deliver(RequestManager manager, GrsResponse response, GrsQueryCallback callback) {
        manager.deliver(response, callback);
    }

    public static KeyValueStore getStores(RequestManager manager) {
        return manager.stores;
    }

    // 回调接口接收结果
    private void deliver(GrsResponse response, GrsQueryCallback callback) {
        // A null callback drops the answer silently.
        if (callback == null) {
            return;
        }

        final String tag = He72594ad._se_v1("").intern();
        if (response == null) {
            Logger.v(tag, He72594ad._se_v1("").intern());
            callback.onNoResponse();
        } else {
            Logger.v(tag, He72594ad._se_v1("").intern());
            callback.onResponse(response);
        }
    }

    /**
     * blocking query
     * 同步调用，直到返回结果
     * 如果已经有相同的请求并发，直接返回已经请求的结果
     */
    public GrsResponse requestSync(GrsUrlCollector collector, String serviceName,
            com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        String taskId = He72594ad._se_v1("").intern() + serviceName;
        Logger.d(He72594ad._se_v1("").intern(), taskId);
        // This key identifies the query. RequestCall removes the entry under a key computed the
        // same way, so both computations must stay alike.
        String grsParasKey = collector.getBaseInfo().getGrsParasKey(false, true, collector.getContext());
        Logger.v(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + grsParasKey);

        Future<GrsResponse> future = null;
        synchronized (lock) {
            // 提前判断网络连接是否正常，如果正常再检查
            if (!NetworkUtil.isNetworkAvailable(collector.getContext())) {
                // Without a network there is no query and the answer is null, before any cache
                // entry or running query is looked at.
                return null;
            }
            // 查询内存缓存，如果命中则不再发起对服务器的请求
            TimedCache.CacheEntry cacheEntry =
                    TimedCache.getCacheEntry(grsParasKey);

            // 同一个任务使用相同的查询
            RunningQuery futureHolder = runningQueries.get(grsParasKey);
            // Joining comes before the cache: a running query with this key is awaited even when a
            // valid cache entry exists.
            if (futureHolder != null && futureHolder.isRunning()) {
                future = futureHolder.getFuture();
            } else if (cacheEntry != null && cacheEntry.isValid()) { // 缓存中有grs结果
                // A valid entry, which ServerQuery stores when a server answers
                // service-unavailable, suppresses new requests, and the caller gets null.
                return null;
            } else {
                Logger.d(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                // query
                future = executor.submit(new RequestCall(this, collector, serviceName, encoder));
                // store task in local
                runningQueries.put(grsParasKey, new RunningQuery(future));
            }
        }

        try {
            // This wait has no timeout of its own; ServerQuery.request bounds its wait by the
            // config timeout. Each exception below is logged and ends in null.
            return future.get();
        } catch (CancellationException e) {
            Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
        } catch (ExecutionException e) {
            Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), e);
        }
        return null;
    }

    public void setStores(KeyValueStore stores) {
        this.stores = stores;
    }

    /**
     * 异步调用，并通过反调接口对结果进行处理
     */
    public void requestAsync(GrsUrlCollector collector, GrsQueryCallback callback, String serviceName,
            com.huawei.hms.framework.network.grs.a.PreferencesStore encoder) {
        // Returns at once; the blocking query and the callback both run on a pool thread.
        executor.execute(new AsyncRequest(this, collector, serviceName, encoder, callback));
    }

    /**
     * Remove task from task pool.
     */
    public void removeTask(String key) {
        synchronized (lock) {
            runningQueries.remove(key);
        }
    }

}
