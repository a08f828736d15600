package com.igexin.push.core;

/** The stored address lists of the two connections, as read at start (null when none was stored). */
public final class PushTopicManager {

    public static volatile String primaryToken;
    public static volatile String secondaryToken;

    private PushTopicManager() {
    }
}
