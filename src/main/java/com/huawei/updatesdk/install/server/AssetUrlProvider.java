/*
 * Supplies a server URL from a JSON asset bundled with the app; the base class uses it as the
 * default address. getDefaultUrl reads and parses the asset, walks an array nested in its first
 * entry, and keeps the URL from the matching entry in cachedUrl. Later calls return that value
 * without reading the asset again. It allows caching and takes its country code from the update
 * task.
 */
package com.huawei.updatesdk.install.server;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.a.a.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.UpdateTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetUrlProvider extends ServerUrlProvider {
    /**
     * Empty means not yet found; an empty value is not treated as cached, so a failed lookup is
     * tried again on each call.
     */
    private String cachedUrl = "";

    /**
     * Sizes the buffer from available(), reads once, logs the byte count read, then decodes the
     * bytes with a named charset.
     */
    private String readAsset(Context context, String assetName) throws IOException {
        InputStream input = context.getAssets().open(assetName);
        byte[] buffer = new byte[input.available()];
        String tag = He72594ad._se_v1("").intern();
        UpdateLog.info(tag, He72594ad._se_v1("").intern() + input.read(buffer));
        input.close();
        return new String(buffer, He72594ad._se_v1("").intern());
    }

    @Override
    public String getServiceName() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public void onUrlsLoaded(List<String> list) {
    }

    @Override
    public String getCountryCode() {
        return UpdateTask.getInstance().getCountryCode();
    }

    @Override
    public boolean shouldCache() {
        return true;
    }

    @Override
    public String getDefaultUrl(Context context) {
        if (!TextUtils.isEmpty(this.cachedUrl)) {
            return this.cachedUrl;
        }
        try {
            JSONArray jSONArray = new JSONObject(readAsset(context, He72594ad._se_v1("").intern())).getJSONArray(He72594ad._se_v1("").intern()).getJSONObject(0).getJSONArray(He72594ad._se_v1("").intern());
            int i = 0;
            // When several entries match, each one overwrites cachedUrl, so the last match wins.
            while (i < jSONArray.length()) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (TextUtils.equals(He72594ad._se_v1("").intern(), jSONObject.getString(He72594ad._se_v1("").intern()))) {
                    this.cachedUrl = jSONObject.getJSONObject(He72594ad._se_v1("").intern()).getString(He72594ad._se_v1("").intern());
                }
                i++;
            }
        } catch (Exception e) {
            // Any parse or I/O error is only logged, and the method returns whatever cachedUrl
            // holds, which may be empty.
            UpdateLog.error(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        }
        return this.cachedUrl;
    }
}
