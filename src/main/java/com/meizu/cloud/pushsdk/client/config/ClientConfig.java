/*
 * A Builder collects a region, a context and an implementation class plus optional settings, and a
 * ClientConfig built over it answers each getter by reading the Builder's field at call time.
 */
package com.meizu.cloud.pushsdk.client.config;

import android.content.Context;

import com.meizu.cloud.pushsdk.networking.http.ConnectionConfig;

/** What a push client is built from: server region, listener, connection, retry interval, pool size. */
public class ClientConfig {
    /**
     * The Builder is held, not copied, so setter calls made on it after construction show through
     * the getters.
     */
    private final Builder builder;

    protected ClientConfig(Builder builder) {
        this.builder = builder;
    }

    public String getRegion() { return builder.region; }
    public Context getContext() { return builder.context; }
    public ClientListener getListener() { return builder.listener; }
    public ConnectionConfig getConnectionConfig() { return builder.connectionConfig; }
    public int getInterval() { return builder.interval; }
    public ClientProvider getProvider() { return builder.provider; }
    public String getProviderValue() { return builder.providerValue; }
    public int getPoolSize() { return builder.poolSize; }

    public static class Builder {
        final String region;
        final Context context;
        final Class<?> implClass;
        ClientListener listener;
        ConnectionConfig connectionConfig;
        int interval;
        /**
         * Defaults when unset are provider DEFAULT, pool size 1 and interval 0, with a null
         * listener, connection config and provider value.
         */
        ClientProvider provider = ClientProvider.DEFAULT;
        String providerValue;
        int poolSize = 1;

        /**
         * Region, context and implementation class are fixed at construction; only the optional
         * settings have setters.
         */
        public Builder(String region, Context context, Class<?> implClass) {
            this.region = region;
            this.context = context;
            this.implClass = implClass;
        }

        /**
         * Each setter returns the same Builder so calls can chain; a later call to the same setter
         * overwrites the earlier value.
         */
        public Builder listener(ClientListener listener) { this.listener = listener; return this; }
        public Builder connectionConfig(ConnectionConfig config) { this.connectionConfig = config; return this; }
        public Builder interval(int interval) { this.interval = interval; return this; }
        public Builder provider(ClientProvider provider) { this.provider = provider; return this; }
        public Builder providerValue(String value) { this.providerValue = value; return this; }
        public Builder poolSize(int poolSize) { this.poolSize = poolSize; return this; }
    }
}
