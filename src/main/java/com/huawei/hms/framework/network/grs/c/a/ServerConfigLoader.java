/*
 * Loads the GRS server config once and keeps it in a static field. The first call reads an asset.
 * An empty asset gives the config from ServerConfig.fromSetting; otherwise the JSON is parsed into
 * a new ServerConfig holding the URLs, fallback suffix, URL format and timeout.
 */
package com.huawei.hms.framework.network.grs.c.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.query.model.ServerConfig;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigLoader {
    private static final String TAG = "";

    private static ServerConfig config;

    /**
     * Loads the GRS server config and caches it in memory.
     *
     * @return parsed GRS config
     */
    public static synchronized ServerConfig load(Context context) {
        // Because load is synchronized, concurrent first calls parse only once. An exception
        // before the ServerConfig is created leaves the field null, so the next call reads the
        // asset again. An exception from a later getter leaves a config cached with only the
        // fields set so far.
        if (config != null) {
            // GRS cfg已经缓存在内存中则直接返回内存中的数据
            return config;
        }

        String content = AssetReader.readAsset(He72594ad._se_v1("").intern(), context);
        if (TextUtils.isEmpty(content)) {
            return config = ServerConfig.fromSetting(); // hidden asset: the server addresses come from a setting
        }

        try {
            JSONObject ob = new JSONObject(content);
            JSONObject configObj = ob.getJSONObject(He72594ad._se_v1("").intern());
            JSONArray array = configObj.getJSONArray(He72594ad._se_v1("").intern());
            List<String> urls = null;
            // An empty array leaves urls null, and ServerQuery then builds no URLs.
            if (array != null && array.length() > 0) {
                urls = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.get(i).toString());
                }
            }
            config = new ServerConfig();
            config.setUrls(urls);
            config.setFallbackSuffix(configObj.getString(He72594ad._se_v1("").intern()));
            config.setUrlFormat(configObj.getString(He72594ad._se_v1("").intern()));
            // The timeout is in seconds, because ServerQuery.request waits on it with
            // TimeUnit.SECONDS.
            config.setTimeout(configObj.getInt(He72594ad._se_v1("").intern()));
        } catch (JSONException e) {
            Logger.w(TAG, He72594ad._se_v1("").intern(), e);
        }
        return config;
    }
}
