/*
 * A performance record. Its JSON is the base record's JSON plus a type, a duration and a size.
 */
package com.xiaomi.upload.model;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.channel.commonutils.logger.LogcatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfRecord extends BaseRecord {
    /**
     * Both stay -1 until a caller sets them, and they are written out as they stand.
     */
    public long durationMs = -1;
    public long sizeBytes = -1;
    public int type;

    @Override // com.xiaomi.upload.model.BaseRecord
    public final String toJsonString() {
        return super.toJsonString();
    }

    @Override // com.xiaomi.upload.model.BaseRecord
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put(He72594ad._se_v1("").intern(), this.type);
            json.put(He72594ad._se_v1("").intern(), this.durationMs);
            json.put(He72594ad._se_v1("").intern(), this.sizeBytes);
            return json;
        } catch (JSONException e) {
            LogcatLogger.error(e);
            return null;
        }
    }
}
