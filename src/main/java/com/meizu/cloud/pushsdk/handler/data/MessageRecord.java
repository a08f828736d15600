/*
 * Wraps a MessageV3 with a tag, a status code and a retry count, and is parcelable so the whole
 * record can be passed through a Parcel. The message-only constructor leaves tag null and status
 * and retryCount at 0 until their setters are called.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable {

    private int status;
    private int retryCount;

    private MessageV3 message;
    private String tag;

    /**
     * The order must mirror writeToParcel: message, tag, status, retryCount. A mismatch would
     * misread the strings and ints that follow.
     */
    public MessageRecord(Parcel in) {
        message = in.readParcelable(MessageV3.class.getClassLoader());
        tag = in.readString();
        status = in.readInt();
        retryCount = in.readInt();
    }

    public MessageRecord(MessageV3 message) {
        this.message = message;
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return He72594ad._se_v1("").intern() + message
                + He72594ad._se_v1("").intern() + tag + ""
                + He72594ad._se_v1("").intern() + status + ""
                + He72594ad._se_v1("").intern() + retryCount + "";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable records the message's class name so the Parcel constructor's
        // readParcelable can rebuild it.
        out.writeParcelable(message, flags);
        out.writeString(tag);
        out.writeInt(status);
        out.writeInt(retryCount);
    }

    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel source) {
            return new MessageRecord(source);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };
}
