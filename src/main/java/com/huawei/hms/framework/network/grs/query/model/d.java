package com.huawei.hms.framework.network.grs.query.model;

import java.util.Arrays;
import java.util.List;

/** The grs server config read from the app's assets: base URLs, fallback suffix, URL format, timeout (s). */
public class d {
    private List<String> a;
    private String b;
    private String c;
    private int d;

    /**
     * The config of the setting "grs.server.url" (comma-separated base URLs; the asset holding them has a
     * hidden name), with no fallback suffix or URL format and a 10 s timeout; null if it is not set.
     */
    public static d fromSetting() {
        String urls = System.getProperty("grs.server.url");
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        d config = new d();
        config.a(Arrays.asList(urls.split(",")));
        config.b("");
        config.a("");
        config.a(10);
        return config;
    }

    public void a(List<String> urls) {
        this.a = urls;
    }

    public List<String> a() {
        return a;
    }

    public void b(String suffix) {
        this.b = suffix;
    }

    public String b() {
        return b;
    }

    public void a(String format) {
        this.c = format;
    }

    public String c() {
        return c;
    }

    public void a(int timeout) {
        this.d = timeout;
    }

    public int d() {
        return d;
    }
}
