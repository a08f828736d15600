/*
 * Wraps a list of Parcelables so a Parcel can carry it as one object. writeToParcel stores the
 * first element's class name and then the typed list. The Parcel constructor reads the name back,
 * loads a static field of that class, named by a He72594ad._se_v1 string, as the
 * Parcelable.Creator, and rebuilds every element with it. All elements must therefore share the
 * first element's class.
 */
package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.He72594ad;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装一个List序列化
 */
final class ParcelableList implements Parcelable {

    public List<Parcelable> items;
    private String className;

    public ParcelableList(List<Parcelable> items) {
        try {
            this.items = items;
            // An empty list throws on get(0). The exception is logged, and className stays null.
            className = items.get(0).getClass().getName();
        } catch (Throwable t) {
            DimLog.warn(t);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, name first and then the list, must match the read order in the Parcel
        // constructor.
        dest.writeString(className);
        dest.writeTypedList(items);
    }

    public ParcelableList(Parcel source) {
        try {
            className = source.readString();
            // Any failure here is logged and leaves items null, which deserialize then returns as
            // its result.
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(He72594ad._se_v1("").intern());
            field.setAccessible(true);
            Parcelable.Creator<Parcelable> creator =
                    (Parcelable.Creator<Parcelable>) field.get(null);
            items = new ArrayList<Parcelable>();
            source.readTypedList(items, creator);
        } catch (Throwable t) {
            DimLog.warn(t);
        }
    }

    public static final Parcelable.Creator<ParcelableList> CREATOR =
            new Creator<ParcelableList>() {
                @Override
                public ParcelableList createFromParcel(Parcel source) {
                    return new ParcelableList(source);
                }

                @Override
                public ParcelableList[] newArray(int size) {
                    return new ParcelableList[size];
                }
            };
}
