package com.huawei.hms.framework.network.grs.query.model;

import java.util.List;

/** The grs server config read from the app's assets: base URLs, fallback suffix, URL format, timeout (s). */
public class d {
    private List<String> a;
    private String b;
    private String c;
    private int d;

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
