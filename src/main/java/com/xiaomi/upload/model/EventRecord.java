/*
 * An event record. Its JSON is the base record's JSON plus the event name, code, timestamp and
 * extra text.
 */
package com.xiaomi.upload.model;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.channel.commonutils.logger.LogcatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {
    public int eventCode;
    public String eventName;
    public String extra;
    public long timestamp;

    @Override // com.xiaomi.upload.model.BaseRecord
    public final String toJsonString() {
        return super.toJsonString();
    }

    /**
     * If the base object is null, null is passed on. A null extra is written as an empty string so
     * that the key is always present.
     */
    @Override // com.xiaomi.upload.model.BaseRecord
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put(He72594ad._se_v1("").intern(), this.eventName);
            json.put(He72594ad._se_v1("").intern(), this.eventCode);
            json.put(He72594ad._se_v1("").intern(), this.timestamp);
            json.put(He72594ad._se_v1("").intern(), this.extra == null ? "" : this.extra);
            return json;
        } catch (JSONException e) {
            LogcatLogger.error(e);
            return null;
        }
    }
}
