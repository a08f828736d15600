package com.heytap.mcssdk.utils;

/** Remembers whether the default notification channel was made in this process. */
public class ChannelStateStore {
    private static final ChannelStateStore INSTANCE = new ChannelStateStore();
    private volatile boolean channelCreated;

    public static ChannelStateStore getInstance() {
        return INSTANCE;
    }

    public boolean isChannelCreated() {
        return channelCreated;
    }

    public void setChannelCreated(boolean channelCreated) {
        this.channelCreated = channelCreated;
    }
}
