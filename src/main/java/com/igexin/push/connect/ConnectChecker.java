/*
 * Runs a reachability check for one HostCacheEntry on a shared, lazily created thread pool and
 * hands the outcome to a ConnectListener. The pool is static, so every checker submits to the same
 * one: up to 12 threads, no queue, and idle threads end after 60 seconds. Submitting a HostProbe
 * stores its Future, which stop and restart cancel while it is still pending. stop also clears the
 * listener under the ConnectListener class lock that HostProbe takes before reporting. A static
 * helper shuts the pool down and drops it when exactly one address is configured.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.LogUtil;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectChecker {
    private static final String EMPTY = "";
    private static final long KEEP_ALIVE_SECONDS = 60;
    public static ThreadPoolExecutor executor;
    public HostCacheEntry currentHost;
    public Future<HostCacheEntry> future;
    public ConnectListener listener;
    public boolean connected;

    private void setCurrentHost(HostCacheEntry currentHost) {
        this.currentHost = currentHost;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    private static boolean isConnected(ConnectChecker checker) {
        return checker.connected;
    }

    private static ConnectListener listenerOf(ConnectChecker checker) {
        return checker.listener;
    }

    private static HostCacheEntry currentHostOf(ConnectChecker checker) {
        return checker.currentHost;
    }

    private static String keyOf(ConnectChecker checker) {
        return checker.getKey();
    }

    private static void shutdownExecutorIfUnused() {
        String[] xfrHosts = SDKUrlConfig.getXfrAddress();
        boolean hasSingleXfr = xfrHosts.length == 1;
        if (hasSingleXfr && executor != null) {
            try {
                executor.shutdownNow();
                executor = null;
            } catch (Throwable th) {
            }
        }
    }

    private HostCacheEntry getCurrentHost() {
        return this.currentHost;
    }

    private void submitIfListening() {
        // The listener check and the submit share the class lock that setListener uses, so no
        // probe is submitted after stop has cleared the listener.
        synchronized (ConnectListener.class) {
            if (this.listener != null) {
                if (executor == null) {
                    // With a SynchronousQueue and a core size of 0, each task needs a free or new
                    // thread. A 13th concurrent submission is rejected by the default policy with
                    // RejectedExecutionException.
                    executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue());
                }
                this.future = executor.submit(new HostProbe(this));
            }
        }
    }

    private void submitCheck() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue());
        }
        this.future = executor.submit(new HostProbe(this));
    }

    private void cancelCheck() {
        try {
            // Only a pending future is cancelled, with interruption, which the probe checks before
            // connecting and before reporting. A finished or already cancelled future is left
            // alone.
            if (this.future != null && !this.future.isCancelled() && !this.future.isDone()) {
                this.future.cancel(true);
                this.future = null;
            }
        } catch (Exception e) {
        }
    }

    private static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public final void restart() {
        getKey();
        LogUtil.log(StringDecoder._se_v1("").intern() + getKey() + StringDecoder._se_v1("").intern());
        cancelCheck();
    }

    public final void setListener(ConnectListener connectListener) {
        synchronized (ConnectListener.class) {
            this.listener = connectListener;
        }
    }

    public final void stop() {
        setListener(null);
        cancelCheck();
    }

    public final String getKey() {
        // Joins the host name and the cached address with a separator from StringDecoder, so
        // currentHost must be set. Before any successful probe the address part appears as "null".
        return new StringBuilder().append(this.currentHost.getHost()).append(StringDecoder._se_v1("").intern()).append(this.currentHost.address).toString();
    }
}
