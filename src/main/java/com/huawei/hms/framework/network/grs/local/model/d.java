package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/** A route entry of a service: its name (a country group id) and its addresses by key. */
public class d {
    private String a;

    private Map<String, String> b;

    public void a(String name) {
        this.a = name;
    }

    public String b() {
        return a;
    }

    public void a(Map<String, String> addresses) {
        this.b = addresses;
    }

    public Map<String, String> a() {
        return b;
    }
}
