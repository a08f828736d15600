/*
 * Builds a set of configuration entries, keyed by slot id, from a string map that holds a JSON
 * document and a separate list of ids, and turns the set back into JSON. parse reads each array
 * element into an Entry, stores it in a SparseArray, then flags the entries whose ids appear in
 * the list. toJson walks the same SparseArray in ascending id order and nests each Entry's own
 * JSON. Entry can also be passed between components as a Parcelable.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.internal.log.CoreLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置项集合，以 id 为键保存各个配置项
 */
public final class ConfigBundle {

    private String ownerKey;

    /**
     * Kept sorted by slotId; if two elements share a slotId, put overwrites, so the later element
     * wins.
     */
    public SparseArray<Entry> entries = new SparseArray<>();

    /**
     * Returns null when the JSON text is absent or empty, or when any parse step throws. Required
     * fields are read with getInt and getString, which throw on a missing name, and the bundle is
     * only published after the whole array is read, so one bad element discards every entry.
     */
    public static ConfigBundle parse(Map<String, String> cache) {
        String ttlKey = He72594ad._se_v1("").intern();
        String enabledKey = He72594ad._se_v1("").intern();
        String key = He72594ad._se_v1("").intern();
        String json = cache.get(He72594ad._se_v1("").intern());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ConfigBundle bundle = null;

        try {
            JSONObject jsonObject = new JSONObject(json);

            ConfigBundle parsed = new ConfigBundle();
            parsed.ownerKey = jsonObject.getString(key);
            JSONArray array = jsonObject.getJSONArray(He72594ad._se_v1("").intern());
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Entry entry = new Entry();
                    entry.slotId = obj.getInt(He72594ad._se_v1("").intern());
                    entry.key = obj.getString(key);
                    entry.value = obj.getString(He72594ad._se_v1("").intern());
                    entry.label = obj.getString(He72594ad._se_v1("").intern());
                    entry.tag = obj.getString(He72594ad._se_v1("").intern());
                    entry.detail = obj.getString(He72594ad._se_v1("").intern());
                    entry.source = obj.getString(He72594ad._se_v1("").intern());
                    // enabled and the ttl are optional; when absent they keep false and 0.
                    if (obj.has(enabledKey)) {
                        entry.enabled = obj.getBoolean(enabledKey);
                    }
                    if (obj.has(ttlKey)) {
                        String ttl = obj.getString(ttlKey);
                        // A non-numeric ttl is logged and stored as 0, so "abc" gives 0 while "30"
                        // gives 30000.
                        long millis = 0;
                        try {
                            // 以秒为单位，换算为毫秒
                            millis = Long.parseLong(ttl) * 1000;
                        } catch (Exception e) {
                            CoreLog.debug(e);
                        }
                        entry.ttlMillis = millis;
                    }
                    parsed.entries.put(entry.slotId, entry);
                }
            }
            bundle = parsed;
        } catch (Throwable e) {
            CoreLog.debug(e);
        }

        // 标记列表中出现的配置项
        String ids = cache.get(He72594ad._se_v1("").intern());
        if (bundle != null && !TextUtils.isEmpty(ids)) {
            String[] split = ids.split(He72594ad._se_v1("").intern());
            for (String line : split) {
                try {
                    int slotId = Integer.parseInt(line);
                    Entry entry = bundle.getEntry(slotId);
                    if (entry != null) {
                        entry.marked = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return bundle;
    }

    /**
     * i is a position from 0 to size()-1 in ascending slotId order, not a slotId; with slots 5 and
     * 2 stored, getEntryAt(0) returns slot 2.
     */
    public final Entry getEntryAt(int i) {
        return entries.get(entries.keyAt(i));
    }

    /**
     * Each Entry string is parsed back into an object so it nests rather than appearing as a
     * quoted string. On a JSON error the partly filled object is still returned, and the marked
     * flag is never written.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(He72594ad._se_v1("").intern(), ownerKey);
            JSONArray jsonArray = new JSONArray();
            jsonObject.put(He72594ad._se_v1("").intern(), jsonArray);

            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(entries.keyAt(i));
                JSONObject entryObj = new JSONObject(entry.toJson());
                jsonArray.put(i, entryObj);
            }
        } catch (Exception e) {
            CoreLog.error(e);
        }
        return jsonObject.toString();
    }

    public final Entry getEntry(int slotId) {
        return entries.get(slotId);
    }

    /**
     * Removes by position, as getEntryAt counts it, not by slotId.
     */
    public final void removeEntry(int index) {
        entries.removeAt(index);
    }

    public static final class Entry implements Parcelable {

        public int slotId;
        public String key;
        public String value;
        public String label;
        public String tag;
        public String source;
        public String detail;

        public long ttlMillis;
        public boolean enabled;
        public boolean marked;

        public Entry() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, which differs from
         * declaration order (detail and source before ttlMillis, tag after it); changing one side
         * alone shifts every later field.
         */
        public Entry(Parcel in) {
            slotId = in.readInt();
            key = in.readString();
            value = in.readString();
            label = in.readString();
            detail = in.readString();
            source = in.readString();
            ttlMillis = in.readLong();
            tag = in.readString();
            enabled = in.readByte() != 0;
            marked = in.readByte() != 0;
        }

        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };

        /**
         * ttlMillis is written as a decimal string of milliseconds, while enabled is written as a
         * JSON boolean.
         */
        public final String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(He72594ad._se_v1("").intern(), slotId);
                jsonObject.put(He72594ad._se_v1("").intern(), key);
                jsonObject.put(He72594ad._se_v1("").intern(), value);
                jsonObject.put(He72594ad._se_v1("").intern(), label);
                jsonObject.put(He72594ad._se_v1("").intern(), tag);
                jsonObject.put(He72594ad._se_v1("").intern(), enabled);
                jsonObject.put(He72594ad._se_v1("").intern(), String.valueOf(ttlMillis));
                jsonObject.put(He72594ad._se_v1("").intern(), source);
                jsonObject.put(He72594ad._se_v1("").intern(), detail);
            } catch (Exception e) {
                CoreLog.error(e);
            }

            return jsonObject.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(slotId);
            dest.writeString(key);
            dest.writeString(value);
            dest.writeString(label);
            dest.writeString(detail);
            dest.writeString(source);
            dest.writeLong(ttlMillis);
            dest.writeString(tag);
            // Each boolean takes one byte, 1 or 0, and any non-zero byte reads back as true.
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (marked ? 1 : 0));
        }
    }

}
