package com.huawei.hms.framework.network.grs.query.model;

import java.util.Arrays;
import java.util.List;

/** The grs server config read from the app's assets: base URLs, fallback suffix, URL format, timeout (s). */
public class ServerConfig {
    private List<String> urls;
    private String fallbackSuffix;
    private String urlFormat;
    private int timeout;

    /**
     * The config of the setting "grs.server.url" (comma-separated base URLs; the asset holding them has a
     * hidden name), with no fallback suffix or URL format and a 10 s timeout; null if it is not set.
     */
    public static ServerConfig fromSetting() {
        String urls = System.getProperty("grs.server.url");
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        ServerConfig config = new ServerConfig();
        config.setUrls(Arrays.asList(urls.split(",")));
        config.setFallbackSuffix("");
        config.setUrlFormat("");
        config.setTimeout(10);
        return config;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setFallbackSuffix(String suffix) {
        this.fallbackSuffix = suffix;
    }

    public String getFallbackSuffix() {
        return fallbackSuffix;
    }

    public void setUrlFormat(String format) {
        this.urlFormat = format;
    }

    public String getUrlFormat() {
        return urlFormat;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
