/*
 * An immutable set of cache rules for one device-information lookup, filled through the chained
 * Builder and copied field by field in build.
 */
package com.getui.gtc.dim;

/** A request for one item of device information. */
public final class DimRequest {

    public final String key;
    /**
     * Both valid times are in milliseconds and default to 0 when unset, and DimManager serves a
     * cached value only if its age is strictly below them, so a value 10 ms old fails 10 < 0.
     */
    public final long ramCacheValidTime;
    public final long storageCacheValidTime;
    public final AllowSysCall allowSysCall;
    /**
     * When true, DimManager returns a stale RAM value, or else a stale stored one, rather than
     * null once both caches have expired.
     */
    public final boolean useExpiredCacheForReserve;

    private DimRequest(Builder b) {
        key = b.key;
        ramCacheValidTime = b.ramCacheValidTime;
        storageCacheValidTime = b.storageCacheValidTime;
        allowSysCall = b.allowSysCall;
        useExpiredCacheForReserve = b.useExpiredCacheForReserve;
    }

    public static final class Builder {
        private String key;
        private long ramCacheValidTime;
        private long storageCacheValidTime;
        private AllowSysCall allowSysCall;
        private boolean useExpiredCacheForReserve;

        /**
         * A key left null reaches DimManager as the text "null" through String.valueOf.
         */
        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder ramCacheValidTime(long ms) {
            this.ramCacheValidTime = ms;
            return this;
        }

        public Builder storageCacheValidTime(long ms) {
            this.storageCacheValidTime = ms;
            return this;
        }

        public Builder allowSysCall(AllowSysCall allow) {
            this.allowSysCall = allow;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
