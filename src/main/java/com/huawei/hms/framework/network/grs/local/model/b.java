package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

/** A country group of the local route config: id, name, description and its countries. */
public class b {
    private String a;

    private String b;

    private String c;

    private Set<String> d = new HashSet<>(16);

    public void b(String id) {
        this.a = id;
    }

    public String b() {
        return a;
    }

    public void c(String name) {
        this.b = name;
    }

    public void a(String description) {
        this.c = description;
    }

    public void a(Set<String> countries) {
        this.d = countries;
    }

    public Set<String> a() {
        return d;
    }
}
