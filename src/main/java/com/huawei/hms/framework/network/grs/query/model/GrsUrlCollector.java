/*
 * Collects URL strings for one base info and application context and renders them as a JSON object
 * holding a single array under a fixed key. Callers add URLs with addUrl, then call toJson. If
 * nothing was added, the array is filled from the service names held for this package and base
 * info; otherwise it is filled from the collected set.
 */
package com.huawei.hms.framework.network.grs.query.model;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsUrlCollector {

    private GrsBaseInfo baseInfo;

    private Context context;

    /**
     * A HashSet, so adding the same URL twice keeps one copy, and the array order in the JSON
     * follows set iteration rather than insertion order.
     */
    private Set<String> urls = new HashSet<String>();

    public GrsUrlCollector(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    private String buildCachedJson() {
        Set<String> urlCachedSet = com.huawei.hms.framework.network.grs.b.GrsProvider.get(context.getPackageName(), baseInfo).getServiceNames();
        // No cached names gives an empty string, not an object holding an empty array.
        if (urlCachedSet.isEmpty()) {
            return "";
        }
        JSONObject res = new JSONObject();
        JSONArray items = new JSONArray();
        for (String itemUrl : urlCachedSet) {
            items.put(itemUrl);
        }
        try {
            // If the array cannot be put, the caller gets an empty string instead of partial JSON.
            res.put(StringDecoder._se_v1("").intern(), items);
        } catch (JSONException e) {
            return "";
        }
        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                res.toString());
        return res.toString();
    }

    private String buildLocalJson() {
        String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, StringDecoder._se_v1("").intern());
        JSONObject res = new JSONObject();
        JSONArray items = new JSONArray();
        for (String itemUrl : urls) {
            items.put(itemUrl);
        }
        try {
            // Same rule as the cached path: a failed put returns an empty string.
            res.put(StringDecoder._se_v1("").intern(), items);
        } catch (JSONException e) {
            return "";
        }
        Logger.v(tag, StringDecoder._se_v1("").intern(), res.toString());
        return res.toString();
    }

    public Context getContext() {
        return this.context;
    }

    public void addUrl(String url) {
        urls.add(url);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String toJson() {
        if (urls.size() == 0) {
            return buildCachedJson();
        }
        return buildLocalJson();
    }

    /**
     * Returns the live set, so changes the caller makes to it affect later toJson output.
     */
    public Set<String> getUrls() {
        return urls;
    }
}
