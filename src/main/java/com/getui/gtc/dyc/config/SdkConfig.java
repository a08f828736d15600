/*
 * Holds the app credentials, server host, tag, extra info, channel and expiry used to request
 * configuration, and can be passed between processes as a Parcelable. Instances come from the
 * Builder or from a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: appId, appKey, appSecret, serverHost, extraInfo, channel, defaultTag, expireMillis. The
 * callback is never parceled, so it is null on any copy read from a Parcel. The Builder has no
 * channel setter, so channel stays null unless setChannel is called. ConfigFacade.getConfig
 * rejects an instance whose appId, appKey, appSecret or serverHost is empty.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.He72594ad;

/**
 * 对接sdk参数
 *
 */
public class SdkConfig implements Parcelable {
    public static final String CONFIG_NAME = "sdkconfig";
    /**
     * Android uses this CREATOR field to rebuild instances and arrays when reading a Parcel.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        public SdkConfig createFromParcel(Parcel source) {
            return new SdkConfig(source);
        }

        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };
    private String appId;
    private String appKey;
    private String appSecret;
    private String defaultTag;
    private String extraInfo;
    private String channel;
    private String serverHost;
    /**
     * Expiry in milliseconds, defaulting to twelve hours when built through the Builder.
     */
    private long expireMillis;
    // not written to the parcel
    private FileOutput callback;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * alone would put values into the wrong fields.
     */
    public SdkConfig(Parcel source) {
        appId = source.readString();
        appKey = source.readString();
        appSecret = source.readString();
        serverHost = source.readString();
        extraInfo = source.readString();
        channel = source.readString();
        defaultTag = source.readString();
        expireMillis = source.readLong();
    }

    /**
     * Copies every Builder field; channel has no Builder counterpart, so it starts out null.
     */
    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.defaultTag = builder.defaultTag;
        this.extraInfo = builder.extraInfo;
        this.serverHost = builder.serverHost;
        this.expireMillis = builder.expireMillis;
        this.callback = builder.callback;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    public void setDefaultTag(String defaultTag) {
        this.defaultTag = defaultTag;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    public FileOutput getCallback() {
        return callback;
    }

    public void setCallback(FileOutput callback) {
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    /**
     * The write order must match the reading order in the Parcel constructor, and callback is left
     * out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(serverHost);
        dest.writeString(extraInfo);
        dest.writeString(channel);
        dest.writeString(defaultTag);
        dest.writeLong(expireMillis);
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String appSecret;
        /**
         * The default tag applies unless defaultTag is called with a different value.
         */
        private String defaultTag = He72594ad._se_v1("").intern();
        private String extraInfo;
        private String serverHost;
        /**
         * 12 × 3600 × 1000 = 43,200,000 ms, which is twelve hours and well within int range before
         * widening to long.
         */
        private long expireMillis = 12 * 3600 * 1000;
        private FileOutput callback;

        public Builder() {
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder extraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder defaultTag(String defaultTag) {
            this.defaultTag = defaultTag;
            return this;
        }

        public Builder serverHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public Builder expireMillis(long expireMillis) {
            this.expireMillis = expireMillis;
            return this;
        }

        public Builder callback(FileOutput callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Does no validation, so missing credentials are only caught later by
         * ConfigFacade.getConfig.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
