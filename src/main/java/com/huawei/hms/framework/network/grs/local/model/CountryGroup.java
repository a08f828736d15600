/*
 * Holds one country group of the local route config, made of an id, name, description and a set of
 * country codes.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

/** A country group of the local route config: id, name, description and its countries. */
public class CountryGroup {
    private String id;

    private String name;

    private String description;

    /**
     * It starts as an empty HashSet. setCountries replaces it with the caller's set, which may be
     * null, and getCountries returns the stored set itself, so changes made through it change this
     * group.
     */
    private Set<String> countries = new HashSet<>(16);

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }

    public Set<String> getCountries() {
        return countries;
    }
}
