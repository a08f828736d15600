/*
 * Holds a push client's fixed settings taken from a Builder, an enabled flag with its options, and
 * a small thread pool for listener calls. The constructor copies the builder's values once. After
 * that, setOptions switches the client on or off depending on whether options are given.
 * onNetworkAvailable reads the listener from the config and runs its callback on the pool, so the
 * caller does not wait on the app's code.
 */
package com.meizu.cloud.pushsdk.client.core;

import android.content.Context;

import com.meizu.cloud.pushsdk.client.config.ClientConfig;
import com.meizu.cloud.pushsdk.client.config.ClientListener;
import com.meizu.cloud.pushsdk.client.util.ClientConstants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The push client: built from a config, enabled once it gets the options of a registered app, and
 * telling its listener, on its own threads, when the network comes back.
 */
public class PushClient {
    private final ClientConfig config;
    private final String userAgent;
    private final String resVersion;
    private final Context context;
    private final ClientConstants constants;
    private final ExecutorService pool;
    /**
     * Volatile because setOptions may run on one thread while other threads read isEnabled and
     * getOptions.
     */
    private volatile boolean enabled;
    private volatile ClientOptions options;

    protected PushClient(Builder builder) {
        config = builder.config;
        userAgent = builder.uaSuffix;
        resVersion = builder.resVersion;
        context = builder.context;
        constants = builder.constants;
        // Boolean.TRUE.equals turns a null from Builder.enabled(null) into false instead of
        // failing on unboxing.
        enabled = Boolean.TRUE.equals(builder.enabled);
        options = builder.options;
        // A pool size of zero or below still gives one thread: poolSize(0) yields a pool of 1, and
        // poolSize(4) yields a pool of 4.
        int threads = Math.max(1, builder.poolSize);
        // Core and maximum sizes are equal and the queue is unbounded, so at most threads listener
        // calls run at once and later ones wait in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even the core threads end after 60 idle seconds, so an idle client keeps no threads
        // alive.
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    /**
     * Passing null disables the client and any non-null options enable it, whatever the builder's
     * enabled value was.
     */
    public void setOptions(ClientOptions options) {
        this.options = options;
        enabled = options != null;
    }

    public ClientOptions getOptions() { return options; }
    public boolean isEnabled() { return enabled; }
    public ClientConfig getConfig() { return config; }
    public String getUserAgent() { return userAgent; }
    public String getResVersion() { return resVersion; }

    /**
     * Does nothing when the config has no listener; otherwise it returns at once and the listener
     * runs later on a pool thread.
     */
    public void onNetworkAvailable() {
        // Read once into a final local, so the queued task calls this listener even if getListener
        // returns another one by the time the task runs.
        final ClientListener listener = config.getListener();
        if (listener != null) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onNetworkAvailable();
                }
            });
        }
    }

    /**
     * Required values come through the constructor; constants, enabled, options and poolSize start
     * as ClientConstants.DEFAULT, false, null and 1 until the chained setters change them.
     */
    public static class Builder {
        final ClientConfig config;
        final String uaSuffix;
        final String resVersion;
        final Context context;
        final Class<?> implClass;
        ClientConstants constants = ClientConstants.DEFAULT;
        Boolean enabled = Boolean.FALSE;
        ClientOptions options;
        int poolSize = 1;

        public Builder(ClientConfig config, String uaSuffix, String resVersion, Context context, Class<?> implClass) {
            this.config = config;
            this.uaSuffix = uaSuffix;
            this.resVersion = resVersion;
            this.context = context;
            this.implClass = implClass;
        }

        public Builder constants(ClientConstants constants) { this.constants = constants; return this; }
        public Builder enabled(Boolean enabled) { this.enabled = enabled; return this; }
        public Builder options(ClientOptions options) { this.options = options; return this; }
        public Builder poolSize(int poolSize) { this.poolSize = poolSize; return this; }
    }
}
