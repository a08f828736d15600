package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A service of the local route config: name, route policy, route entries by name and country groups. */
public class c {
    private String a;

    private String b;

    private final Map<String, d> c = new ConcurrentHashMap<>(16);

    private List<b> d;

    public void b(String name) {
        this.a = name;
    }

    public void c(String policy) {
        this.b = policy;
    }

    public String b() {
        return b;
    }

    public void a(String entryName, d entry) {
        c.put(entryName, entry);
    }

    public d a(String entryName) {
        return entryName == null ? null : c.get(entryName);
    }

    public void a(List<b> countryGroups) {
        this.d = countryGroups;
    }

    public List<b> a() {
        return d;
    }
}
