package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/** A route entry of a service: its name (a country group id) and its addresses by key. */
public class RouteEntry {
    private String name;

    private Map<String, String> addresses;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    public Map<String, String> getAddresses() {
        return addresses;
    }
}
