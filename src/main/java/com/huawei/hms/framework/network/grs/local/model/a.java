package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The local route config of one application: its name, cache time and services by name. */
public class a {
    private String a;

    private long b;

    private final Map<String, c> c = new ConcurrentHashMap<>(16);

    public c a(String serviceName) {
        return c.get(serviceName);
    }

    public void a(String serviceName, c service) {
        c.put(serviceName, service);
    }

    public void a(long cacheTime) {
        this.b = cacheTime;
    }

    public void b(String name) {
        this.a = name;
    }

    public String b() {
        return a;
    }
}
