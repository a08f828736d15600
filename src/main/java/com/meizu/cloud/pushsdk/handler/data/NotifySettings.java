/*
 * Holds a notification's title, message, enabled flag, label and payload, filled from a JSON
 * object by parseSettings or restored from a Parcel. parseSettings reads only the title, the
 * message and the flag. Label and payload are set only through their setters or the Parcel. Field
 * order in the Parcel constructor and writeToParcel must match.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifySettings implements Parcelable {
    public static final Creator<NotifySettings> CREATOR = new Creator() {
        public NotifySettings readFromParcel(Parcel parcel) {
            return new NotifySettings(parcel);
        }

        public NotifySettings[] createArray(int size) {
            return new NotifySettings[size];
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
    private String title;
    private String message;
    /**
     * False unless parseSettings finds the flag key with value 0, a setter call sets it, or a
     * Parcel byte restores it.
     */
    private boolean enabled;
    private String label;
    private String payload;

    public NotifySettings() {
        this.enabled = false;
    }

    /**
     * Reads title, message, flag byte, label and payload in the same order as writeToParcel; the
     * byte overwrites the false set just before.
     */
    public NotifySettings(Parcel parcel) {
        this.enabled = false;
        this.title = parcel.readString();
        this.message = parcel.readString();
        this.enabled = parcel.readByte() != 0;
        this.label = parcel.readString();
        this.payload = parcel.readString();
    }

    /**
     * Returns a settings object in every case. Null input only logs and yields null strings with
     * enabled false, and a JSON error keeps whatever fields were set before it.
     */
    public static NotifySettings parseSettings(JSONObject object) {
        String enabledKey = He72594ad._se_v1("").intern();
        String messageKey = He72594ad._se_v1("").intern();
        String titleKey = He72594ad._se_v1("").intern();
        NotifySettings settings = new NotifySettings();
        String tag = He72594ad._se_v1("").intern();
        if (object != null) {
            try {
                if (!object.isNull(titleKey)) {
                    settings.setTitle(object.getString(titleKey));
                }

                if (!object.isNull(messageKey)) {
                    settings.setMessage(object.getString(messageKey));
                }

                if (!object.isNull(enabledKey)) {
                    // The mapping is inverted: the integer 0 gives enabled true, and any other
                    // value, such as 1 or 2, gives false. A non-numeric value makes getInt throw,
                    // which goes to the catch and leaves enabled false.
                    settings.setEnabled(object.getInt(enabledKey) == 0);
                }
            } catch (JSONException e) {
                DebugLogger.e(tag, He72594ad._se_v1("").intern() + e.getMessage());
            }
        } else {
            DebugLogger.e(tag, He72594ad._se_v1("").intern());
        }

        return settings;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public String getLabel() {
        return this.label;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return this.payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints all five fields, including label and payload, which parseSettings never fills.
        return He72594ad._se_v1("").intern() + this.title + "" + He72594ad._se_v1("").intern() + this.message + "" + He72594ad._se_v1("").intern() + this.enabled + He72594ad._se_v1("").intern() + this.label + "" + He72594ad._se_v1("").intern() + this.payload + "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must mirror the Parcel constructor; the flag goes out as a single byte, 1 or
        // 0.
        parcel.writeString(this.title);
        parcel.writeString(this.message);
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeString(this.label);
        parcel.writeString(this.payload);
    }
}
