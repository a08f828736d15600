/*
 * Stores each SDK's dynamic config as a JSON object string in one SharedPreferences file, one
 * entry per key, and turns the entries back into string maps. loadConfig(SdkConfig) reads the
 * saved map first and sends a POST to the SDK's server only when nothing is saved. It then saves
 * the answer, which notifies UpdateTask's callbacks, and after that calls the SDK's own callback.
 */
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.log.DycLog;
import com.getui.gtc.net2.RequestBuilder;
import com.getui.gtc.net2.RequestExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** The dynamic configs of the SDKs, one string map per key, kept in SharedPreferences. */
public final class DycManager {
    private static final DycManager instance = new DycManager();

    public static DycManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(SdkConfig.CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Parse errors are logged and the entries read so far are kept, so bad JSON yields a partial
     * or empty map, never null.
     */
    private static Map<String, String> parse(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, object.getString(k));
            }
        } catch (Exception e) {
            DycLog.logWarning(e);
        }
        return map;
    }

    public synchronized Map<String, Map<String, String>> loadAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // String.valueOf means a preference that is not a string is parsed from its text form.
            all.put(entry.getKey(), parse(String.valueOf(entry.getValue())));
        }
        return all;
    }

    public synchronized Map<String, String> loadConfig(String key) {
        String json = prefs().getString(key, null);
        // Null means no entry exists for this key, unlike the empty map that unreadable JSON
        // gives.
        return json == null ? null : parse(json);
    }

    /**
     * The saved config of the SDK that the SdkConfig names by its app id; when none is saved, the one
     * its server gives, saved under the app id and handed to its callback.
     */
    public Map<String, String> loadConfig(SdkConfig sdkConfig) {
        Map<String, String> config = loadConfig(sdkConfig.getAppId());
        if (config == null) {
            // The network call runs on the calling thread, outside the lock, and the cid is
            // whatever ClientIdManager holds at the time of the call.
            config = RequestExecutor.execute(GtcProvider.context(), new RequestBuilder.Builder().url(sdkConfig.getServerHost())
                    .appId(sdkConfig.getAppId()).cid(ClientIdManager.clientId).post().build());
            if (config != null) {
                saveConfig(sdkConfig.getAppId(), config);
                if (sdkConfig.getCallback() != null) {
                    sdkConfig.getCallback().onConfig(sdkConfig.getAppId(), config);
                }
            }
        }
        return config;
    }

    public void saveConfig(String key, Map<String, String> data) {
        synchronized (this) {
            // commit writes synchronously inside the lock, and callbacks are told only after the
            // lock is released.
            prefs().edit().putString(key, new JSONObject(data).toString()).commit();
        }
        UpdateTask.getInstance().notifyConfig(key, data);
    }
}
