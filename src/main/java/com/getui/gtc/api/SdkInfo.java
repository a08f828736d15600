/*
 * Immutable record of one SDK module, made through the nested Builder. Each Builder setter stores
 * one value and returns the builder for chaining, and build copies the values into the final
 * fields. The stubs map keeps insertion order, so stubs read back in the order addStub was called.
 * A repeated class name keeps its first position but takes the last required flag.
 */
package com.getui.gtc.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** An SDK module registered with GTC: its name, version, app id, client id, config url and stub classes. */
public final class SdkInfo {
    private final String moduleName;
    private final String version;
    private final String appid;
    private final String cid;
    private final String psUrl;
    /** Stub class name -> required (a required stub that is missing is an error). */
    final Map<String, Boolean> stubs;

    private SdkInfo(Builder b) {
        moduleName = b.moduleName;
        version = b.version;
        appid = b.appid;
        cid = b.cid;
        psUrl = b.psUrl;
        // Copying into a new LinkedHashMap detaches the instance from its builder, so later
        // addStub calls on the same builder leave an already built SdkInfo unchanged; the
        // unmodifiable wrapper makes put through getStubs throw UnsupportedOperationException.
        stubs = Collections.unmodifiableMap(new LinkedHashMap<>(b.stubs));
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public Map<String, Boolean> getStubs() {
        return stubs;
    }

    public static final class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new LinkedHashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        public Builder addStub(String className, boolean required) {
            stubs.put(className, required);
            return this;
        }

        /**
         * No validation: any value never set stays null, and the same builder can go on to build
         * further instances.
         */
        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
