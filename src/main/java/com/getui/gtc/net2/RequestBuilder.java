/*
 * Immutable parameters of one module-config request, set through the chained Builder and read by
 * RequestExecutor in the same package.
 */
package com.getui.gtc.net2;

/** A module-config request: where to ask, for which module, and whom to tell. */
public final class RequestBuilder {
    final String url;
    final String moduleName;
    final String cid;
    final String version;
    final String appId;
    /**
     * post defaults to false, so a request goes as GET with query parameters unless post() is
     * called, and nothing sets it back to false.
     */
    final boolean post;
    /**
     * listener may stay null, in which case RequestExecutor only returns the map.
     */
    final ConfigListener listener;

    /**
     * Values are copied at build time, so later Builder calls do not change a request already
     * built.
     */
    private RequestBuilder(Builder b) {
        url = b.url;
        moduleName = b.moduleName;
        cid = b.cid;
        version = b.version;
        appId = b.appId;
        post = b.post;
        listener = b.listener;
    }

    /**
     * Each setter overwrites any earlier value, so the last call wins.
     */
    public static final class Builder {
        private String url;
        private String moduleName;
        private String cid;
        private String version;
        private String appId;
        private boolean post;
        private ConfigListener listener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder post() {
            this.post = true;
            return this;
        }

        public Builder listener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestBuilder build() {
            return new RequestBuilder(this);
        }
    }
}
