/*
 * Holds one service of the local route config: its route policy, its route entries keyed by name,
 * and its list of country groups. Entries are added one at a time and read back by name.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A service of the local route config: name, route policy, route entries by name and country groups. */
public class ServiceConfig {
    private String name;

    private String policy;

    /**
     * A ConcurrentHashMap throws NullPointerException on null keys or values, so addEntry needs
     * both a name and an entry that are not null.
     */
    private final Map<String, RouteEntry> entries = new ConcurrentHashMap<>(16);

    private List<CountryGroup> countryGroups;

    public void setName(String name) {
        this.name = name;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getPolicy() {
        return policy;
    }

    public void addEntry(String entryName, RouteEntry entry) {
        entries.put(entryName, entry);
    }

    public RouteEntry getEntry(String entryName) {
        // The null check is here because ConcurrentHashMap.get(null) would throw. A null name
        // gives null, the same result as a name that is absent.
        return entryName == null ? null : entries.get(entryName);
    }

    public void setCountryGroups(List<CountryGroup> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public List<CountryGroup> getCountryGroups() {
        return countryGroups;
    }
}
