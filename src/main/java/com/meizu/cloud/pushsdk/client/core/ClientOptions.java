/*
 * Immutable holder of the Context a push client runs with, made through its Builder.
 */
package com.meizu.cloud.pushsdk.client.core;

import android.content.Context;

/** Options a registered push client runs with. */
public class ClientOptions {
    private final Context context;

    /**
     * Copies the builder's reference once, so calling Builder.context again afterwards does not
     * change an already built ClientOptions.
     */
    private ClientOptions(Builder builder) {
        this.context = builder.context;
    }

    public Context getContext() { return context; }

    public static class Builder {
        private Context context;

        public Builder context(Context context) { this.context = context; return this; }

        public ClientOptions build() { return new ClientOptions(this); }
    }
}
