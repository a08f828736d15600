/*
 * Bundles raw JSON text with two parsed parts, a Counters and a NotifySettings, each taken from
 * its own nested object. The string constructor keeps the text and parses it, while fromJson
 * parses without keeping it. On failure, both replace the two parts together with fresh defaults.
 * The Parcel constructor reads the three fields in the order writeToParcel writes them.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePayload implements Parcelable {

    private String rawJson;
    private Counters counters;
    private NotifySettings extra;

    public MessagePayload() {}

    /**
     * label and packageName are stored only on a successfully parsed NotifySettings; the empty and
     * error paths leave them unset.
     */
    public MessagePayload(String rawJson, String label, String packageName) {
        this.rawJson = rawJson;
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject messagePayload = new JSONObject(rawJson);
                // getJSONObject throws JSONException when a nested key is missing or isn't an
                // object. A missing settings object therefore also discards the counters already
                // parsed here.
                counters = Counters.fromJson(messagePayload
                        .getJSONObject(He72594ad._se_v1("").intern()));
                extra = NotifySettings.parseSettings(messagePayload
                        .getJSONObject(He72594ad._se_v1("").intern()));
                extra.setLabel(label);
                extra.setPayload(packageName);
            } catch (JSONException e) {
                counters = new Counters();
                extra = new NotifySettings();
                DebugLogger.e(He72594ad._se_v1("").intern(),
                        He72594ad._se_v1("").intern() + e.getMessage());
            }
        } else {
            counters = new Counters();
            extra = new NotifySettings();
        }
    }

    /**
     * Must mirror writeToParcel: the string, then Counters, then NotifySettings, each read with
     * its own class loader.
     */
    public MessagePayload(Parcel in) {
        rawJson = in.readString();
        counters = in.readParcelable(Counters.class.getClassLoader());
        extra = in.readParcelable(NotifySettings.class.getClassLoader());
    }

    /**
     * rawJson stays null here, unlike in the string constructor, so toString shows null for it.
     * Catching Exception also covers non-JSON errors raised while parsing the parts.
     */
    public static MessagePayload fromJson(String json) {
        MessagePayload messagePayload = new MessagePayload();
        try {
            JSONObject messagePayloadJson = new JSONObject(json);
            messagePayload.setCounters(Counters.fromJson(messagePayloadJson
                    .getJSONObject(He72594ad._se_v1("").intern())));
            messagePayload.setExtra(NotifySettings.parseSettings(messagePayloadJson
                    .getJSONObject(He72594ad._se_v1("").intern())));
        } catch (Exception e) {
            DebugLogger.e(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern() + e.getMessage());
            // Both parts are reset even if counters was set before the failure, so no half-parsed
            // result is returned.
            messagePayload.setExtra(new NotifySettings());
            messagePayload.setCounters(new Counters());
        }
        return messagePayload;
    }

    public Counters getCounters() {
        return counters;
    }

    public void setCounters(Counters counters) {
        this.counters = counters;
    }

    public void setExtra(NotifySettings extra) {
        this.extra = extra;
    }

    public NotifySettings getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return He72594ad._se_v1("").intern() + rawJson + ""
                + He72594ad._se_v1("").intern() + counters
                + He72594ad._se_v1("").intern() + extra + "";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(rawJson);
        // writeParcelable stores each part's class name, which readParcelable uses to rebuild the
        // right type.
        out.writeParcelable(counters, flags);
        out.writeParcelable(extra, flags);
    }

    public static final Creator<MessagePayload> CREATOR = new Creator<MessagePayload>() {
        @Override
        public MessagePayload createFromParcel(Parcel source) {
            return new MessagePayload(source);
        }

        @Override
        public MessagePayload[] newArray(int size) {
            return new MessagePayload[size];
        }
    };
}
