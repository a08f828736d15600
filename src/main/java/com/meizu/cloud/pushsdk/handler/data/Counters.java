/*
 * Holds three integer counts read from a JSON object and carries them across Android Parcels.
 * fromJson fills a new instance key by key. writeToParcel and the Parcel constructor must keep the
 * same first, second, third order so that a round trip restores each field.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class Counters implements Parcelable {

    private int first;
    private int second;
    private int third;

    public Counters() {}

    /**
     * Reads the ints in the exact order writeToParcel writes them; reordering either side silently
     * swaps values.
     */
    public Counters(Parcel in) {
        this.first = in.readInt();
        this.second = in.readInt();
        this.third = in.readInt();
    }

    /**
     * Never returns null. A null object or a JSONException is logged under tag, and the result
     * keeps 0 in every field not yet set, so fields read before a failing key keep their values.
     */
    public static Counters fromJson(JSONObject json) {
        String third = He72594ad._se_v1("").intern();
        String second = He72594ad._se_v1("").intern();
        String first = He72594ad._se_v1("").intern();
        Counters counters = new Counters();
        String tag = He72594ad._se_v1("").intern();
        String message;
        if (json != null) {
            try {
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case leaves the field at 0; getInt throws JSONException for a value it can't
                // read as an int.
                if (!json.isNull(first)) {
                    counters.setFirst(json.getInt(first));
                }
                if (!json.isNull(second)) {
                    counters.setSecond(json.getInt(second));
                }
                if (!json.isNull(third)) {
                    counters.setThird(json.getInt(third));
                }
                return counters;
            } catch (JSONException e) {
                message = He72594ad._se_v1("").intern() + e.getMessage();
            }
        } else {
            message = He72594ad._se_v1("").intern();
        }
        DebugLogger.e(tag, message);
        return counters;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return He72594ad._se_v1("").intern() + first
                + He72594ad._se_v1("").intern() + second
                + He72594ad._se_v1("").intern() + third + "";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(first);
        out.writeInt(second);
        out.writeInt(third);
    }

    public static final Creator<Counters> CREATOR = new Creator<Counters>() {
        @Override
        public Counters createFromParcel(Parcel source) {
            return new Counters(source);
        }

        @Override
        public Counters[] newArray(int size) {
            return new Counters[size];
        }
    };
}
