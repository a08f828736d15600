/*
 * Chains puts into an insertion-ordered string map, storing long values as decimal text.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/** Builds the ordered string map of an analytics event. */
public class LinkedHashMapPack {
    private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public LinkedHashMapPack put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public LinkedHashMapPack put(String key, long value) {
        map.put(key, String.valueOf(value));
        return this;
    }

    public LinkedHashMap<String, String> getAll() {
        // Hands out the live map, not a copy, so later puts on this pack show up in it.
        return map;
    }
}
