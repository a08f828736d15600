/*
 * Common fields and JSON form for upload records. The device id and OS version are taken once,
 * when the record is built. Subclasses add their own keys to the object that toJson here returns.
 */
package com.xiaomi.upload.model;

import android.os.Build;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.channel.commonutils.logger.LogcatLogger;
import com.xiaomi.push.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {
    public String appVersion;
    public String channel;
    private String deviceId;
    public String packageName;
    public int platform;
    /**
     * The release name and the incremental build string, joined by a fixed separator.
     */
    private String osVersion = Build.VERSION.RELEASE + He72594ad._se_v1("").intern() + Build.VERSION.INCREMENTAL;
    public int versionCode;

    /**
     * Returns null after logging if a put throws, so callers must check for null before using the
     * result.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(He72594ad._se_v1("").intern(), this.platform);
            jSONObject.put(He72594ad._se_v1("").intern(), this.versionCode);
            jSONObject.put(He72594ad._se_v1("").intern(), this.packageName);
            jSONObject.put(He72594ad._se_v1("").intern(), this.osVersion);
            jSONObject.put(He72594ad._se_v1("").intern(), this.deviceId);
            jSONObject.put(He72594ad._se_v1("").intern(), this.appVersion);
            jSONObject.put(He72594ad._se_v1("").intern(), this.channel);
            return jSONObject;
        } catch (JSONException e) {
            LogcatLogger.error(e);
            return null;
        }
    }

    public String toJsonString() {
        JSONObject json = toJson();
        // Gives an empty string instead of null when the JSON could not be built.
        return json == null ? "" : json.toString();
    }

    public BaseRecord() {
        this.deviceId = DeviceUtils.getDeviceId();
    }
}
