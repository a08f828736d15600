/*
 * Collects the fields of an event into an insertion-ordered map through chained put calls; long
 * values are stored as decimal strings.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/** The fields of one analytics event, in the order they were put. */
public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public HianalyticsBaseData put(String key, long value) {
        data.put(key, String.valueOf(value));
        return this;
    }

    public HianalyticsBaseData put(LinkedHashMap<String, String> values) {
        if (values != null) {
            // A repeated key overwrites the earlier value but keeps its original position; a null
            // map is ignored.
            data.putAll(values);
        }
        return this;
    }

    public LinkedHashMap<String, String> get() {
        // Returns a copy, so callers can't change the stored fields.
        return new LinkedHashMap<>(data);
    }
}
