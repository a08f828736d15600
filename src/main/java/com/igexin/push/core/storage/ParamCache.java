/*
 * Persists two JSON maps as strings in a SharedPreferencesManager store. One map, under KEY_C,
 * holds JSON entries keyed by string, each carrying a string timestamp field. The other, under
 * "timestamps", maps ids to the time they were recorded. putEntry and loadAll work on the first
 * map under readLock, while putTimestamp writes the second under writeLock and hasEntry reads it
 * without a lock. Each map is pruned on write once it reaches its size threshold, expiring
 * anything older than five days. Errors are swallowed throughout, so failures show up as null,
 * false or a skipped save.
 */
package com.igexin.push.core.storage;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.log.LogUtil;

import java.util.Iterator;

import org.json.JSONObject;

public final class ParamCache {
    private static final String KEY_A = "";
    private static final String KEY_B = "";
    private static final String KEY_C = "";
    private static final String KEY_D = "";
    private static final String KEY_E = "";
    // The seen-id timestamps, kept under their own key, apart from the entries under KEY_C.
    private static final String KEY_TIMESTAMPS = "timestamps";
    /**
     * Serialises the read-modify-write of the KEY_C map, so two putEntry calls cannot overwrite
     * each other's additions.
     */
    private static final Object readLock = new Object();
    /**
     * Guards the timestamps map separately, so the two maps are updated independently.
     */
    private static final Object writeLock = new Object();
    private SharedPreferencesManager prefs;

    /**
     * With a null context prefs stays null. putEntry, hasEntry and putTimestamp then do nothing,
     * and loadAll returns null through its caught exception.
     */
    public ParamCache(Context context) {
        if (context != null) {
            this.prefs = SharedPreferencesManager.get(StringDecoder._se_v1(KEY_A).intern());
        }
    }

    // Drops entries older than five days; if none expired, drops the oldest one.
    private static void pruneTimestamps(JSONObject jSONObject) {
        boolean z = false;
        try {
            // Below 150 entries nothing is pruned. At 150 with none expired, exactly the oldest is
            // removed, so the new put keeps the map at 150.
            if (jSONObject.length() < 150) {
                return;
            }
            long j = Long.MAX_VALUE;
            String next;
            long timestamp;
            String string;
            Iterator<String> keys = jSONObject.keys();
            String str = null;
            while (keys.hasNext()) {
                next = keys.next();
                timestamp = jSONObject.getLong(next);
                // Tracks the key with the smallest timestamp seen so far, for removal when no
                // entry expired.
                if (j > timestamp) {
                    string = next;
                    j = timestamp;
                } else {
                    string = str;
                }
                if (timestamp < System.currentTimeMillis() - 432000000) {
                    keys.remove();
                    z = true;
                }
                str = string;
            }
            if (!z && str != null) {
                jSONObject.remove(str);
            }
        } catch (Throwable th) {
        }
    }

    // Same as pruneTimestamps, but the timestamp is a string field of each entry.
    private static void pruneStringTimestamps(JSONObject jSONObject) {
        boolean z = false;
        try {
            // This map is pruned from 20 entries, not 150.
            if (jSONObject.length() < 20) {
                return;
            }
            long j = Long.MAX_VALUE;
            String next;
            JSONObject jSONObject2;
            long safeLong;
            Iterator<String> keys = jSONObject.keys();
            String str = null;
            while (keys.hasNext()) {
                next = keys.next();
                jSONObject2 = jSONObject.getJSONObject(next);
                // A missing or non-numeric timestamp field throws, which is caught. Pruning then
                // stops part-way, keeping only the removals already done.
                safeLong = Long.parseLong(jSONObject2.getString(StringDecoder._se_v1(KEY_B).intern()));
                if (j > safeLong) {
                    str = next;
                    j = safeLong;
                }
                if (safeLong < System.currentTimeMillis() - 432000000) {
                    keys.remove();
                    z = true;
                }
            }
            if (!z && str != null) {
                jSONObject.remove(str);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Returns null for a missing, empty or unparsable value, and callers treat null as an empty
     * map.
     */
    private JSONObject readJson() {
        try {
            String str = (String) this.prefs.getParam(KEY_TIMESTAMPS, "");
            if (!TextUtils.isEmpty(str)) {
                return new JSONObject(str);
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Overwrites the whole KEY_C string, ignoring failures.
     */
    private void writeParam(String str) {
        try {
            this.prefs.saveParam(StringDecoder._se_v1(KEY_C).intern(), str);
        } catch (Throwable th) {
        }
    }

    private JSONObject readJsonCopy() {
        try {
            String str = (String) this.prefs.getParam(StringDecoder._se_v1(KEY_C).intern(), "");
            if (!TextUtils.isEmpty(str)) {
                return new JSONObject(str);
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Gives the raw stored string, or null when absent or on error.
     */
    private String readRaw() {
        try {
            return (String) this.prefs.getParam(StringDecoder._se_v1(KEY_C).intern(), null);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Expired entries and entries lacking the timestamp field are filtered only from the returned
     * object, never saved back. Returns null when nothing is stored or any entry fails to parse.
     */
    public final JSONObject loadAll() {
        synchronized (readLock) {
            try {
                String str = (String) this.prefs.getParam(StringDecoder._se_v1(KEY_C).intern(), "");
                if (TextUtils.isEmpty(str)) {
                    return null;
                }
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject(keys.next());
                    if (!jSONObject2.has(StringDecoder._se_v1(KEY_B).intern())) {
                        keys.remove();
                    } else if (Long.parseLong(jSONObject2.getString(StringDecoder._se_v1(KEY_B).intern())) < System.currentTimeMillis() - 432000000) {
                        keys.remove();
                    }
                }
                return jSONObject;
            } catch (Throwable th) {
                return null;
            }
        }
    }

    /**
     * Loads, prunes, inserts and saves the whole map in one locked step. Putting an existing key
     * replaces its entry, and any failure leaves the stored string unchanged.
     */
    public final void putEntry(String str, JSONObject jSONObject) {
        if (this.prefs != null && !TextUtils.isEmpty(str)) {
            synchronized (readLock) {
                try {
                    JSONObject readJsonCopy = readJsonCopy();
                    if (readJsonCopy == null) {
                        readJsonCopy = new JSONObject();
                    }
                    if (readJsonCopy.length() > 0) {
                        pruneStringTimestamps(readJsonCopy);
                    }
                    readJsonCopy.put(str, jSONObject);
                    this.prefs.saveParam(StringDecoder._se_v1(KEY_C).intern(), readJsonCopy.toString());
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * True only when the id was recorded by putTimestamp and is still in the map. Expired ids
     * count until a later putTimestamp prunes them.
     */
    public final boolean hasEntry(String str) {
        if (this.prefs != null && !TextUtils.isEmpty(str)) {
            try {
                JSONObject readJson = readJson();
                if (readJson != null && readJson.has(str)) {
                    LogUtil.log(new StringBuilder(StringDecoder._se_v1(KEY_D).intern()).append(str).append(StringDecoder._se_v1(KEY_E).intern()).toString());
                    return true;
                }
            } catch (Throwable th) {
            }
        }
        return false;
    }

    /**
     * Reads the KEY_C value under readLock and discards the result.
     */
    public final void touch() {
        synchronized (readLock) {
            try {
                if (this.prefs != null) {
                    this.prefs.getParam(StringDecoder._se_v1(KEY_C).intern(), "");
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Recording an existing id again refreshes its time. Pruning runs before the insert, so the
     * new id itself is never removed by it.
     */
    public final void putTimestamp(String str) {
        if (this.prefs != null && !TextUtils.isEmpty(str)) {
            synchronized (writeLock) {
                try {
                    JSONObject readJson = readJson();
                    if (readJson == null) {
                        readJson = new JSONObject();
                    }
                    if (readJson.length() > 0) {
                        pruneTimestamps(readJson);
                    }
                    readJson.put(str, System.currentTimeMillis());
                    this.prefs.saveParam(KEY_TIMESTAMPS, readJson.toString());
                } catch (Throwable th) {
                }
            }
        }
    }
}
