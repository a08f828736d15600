/*
 * Analytics data record that seeds two fixed key/value entries through the inherited put when
 * constructed, so every instance starts with them before callers add more.
 */
package com.huawei.hms.framework.network.grs.query.model;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class GrsHianalyticsData extends HianalyticsBaseData {

    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsHianalyticsData() {
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }
}
