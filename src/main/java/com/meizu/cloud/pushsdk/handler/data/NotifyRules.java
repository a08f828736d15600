/*
 * Holds notification rules (a level, an enabled flag and a tag list parsed from JSON) together
 * with a MessagePayload built from three extra strings, and carries them across Android Parcels.
 * The JSON constructor fills what it can and builds the payload afterwards in every case. The
 * Parcel constructor and writeToParcel must read and write the five fields in the same order.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyRules implements Parcelable {
    /**
     * Adapter whose raw Creator overrides delegate to typed helpers that either construct from the
     * Parcel or allocate an array of the given size.
     */
    public static final Creator<NotifyRules> CREATOR = new Creator() {
        public NotifyRules readFromParcel(Parcel parcel) {
            return new NotifyRules(parcel);
        }

        public NotifyRules[] createArray(int size) {
            return new NotifyRules[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.createArray(size);
        }
    };
    private int level;
    private boolean enabled;
    /**
     * Stays null when the JSON has no tags key or when parsing fails before that key is reached.
     */
    private List<String> tags;
    private MessagePayload config;
    private String json;

    /**
     * Reads in exactly the order writeToParcel writes: int level, byte flag, string list,
     * Parcelable payload, raw JSON string. Changing one side without the other misreads every
     * later field.
     */
    public NotifyRules(Parcel parcel) {
        this.level = parcel.readInt();
        // Any non-zero byte reads as true, matching the 1/0 encoding in writeToParcel.
        this.enabled = parcel.readByte() != 0;
        this.tags = parcel.createStringArrayList();
        this.config = (MessagePayload) parcel.readParcelable(MessagePayload.class.getClassLoader());
        this.json = parcel.readString();
    }

    /**
     * The raw JSON is stored before parsing, so toString and the Parcel keep it even when parsing
     * fails. A missing level or flag leaves the Java defaults 0 and false.
     */
    public NotifyRules(String json, String first, String second, String third) {
        String tagsKey = He72594ad._se_v1("").intern();
        String enabledKey = He72594ad._se_v1("").intern();
        String levelKey = He72594ad._se_v1("").intern();
        this.json = json;

        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull(levelKey)) {
                this.level = object.getInt(levelKey);
            }

            if (!object.isNull(enabledKey)) {
                this.enabled = object.getBoolean(enabledKey);
            }

            if (!object.isNull(tagsKey)) {
                JSONArray array = object.getJSONArray(tagsKey);
                this.tags = new ArrayList<>();

                // Each element is read with getString; a failure partway leaves tags holding the
                // elements added so far.
                for (int i = 0; i < array.length(); ++i) {
                    this.tags.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
            DebugLogger.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + e.getMessage());
        }

        // Placed after the try so that config is built even when the JSON is invalid.
        this.config = new MessagePayload(first, second, third);
    }

    public int getLevel() {
        return this.level;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public MessagePayload getConfig() {
        return this.config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return He72594ad._se_v1("").intern() + this.level + He72594ad._se_v1("").intern() + this.enabled + He72594ad._se_v1("").intern() + this.tags + He72594ad._se_v1("").intern() + this.config + He72594ad._se_v1("").intern() + this.json + "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.level);
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeStringList(this.tags);
        parcel.writeParcelable(this.config, flags);
        parcel.writeString(this.json);
    }
}
