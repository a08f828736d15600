/*
 * A fixed snapshot of a notification's id, texts, click action and params, set once in the
 * constructor. It has no setters.
 */
package com.vivo.push.model;

import java.util.Map;

/** The notification as the app's callback receives it (NotificationConverter makes it from the item). */
public final class UPSNotificationMessage {
    private final long msgId;
    private final String title;
    private final String content;
    private final int skipType;
    private final String skipContent;
    private final Map<String, String> params;

    public UPSNotificationMessage(long msgId, String title, String content, int skipType, String skipContent,
            Map<String, String> params) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.skipType = skipType;
        this.skipContent = skipContent;
        // The map is stored by reference, so changes by whoever passed it still show through
        // getParams.
        this.params = params;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public int getSkipType() {
        return this.skipType;
    }

    public String getSkipContent() {
        return this.skipContent;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        // Prints only msgId and skipType. Log lines built from it, such as PushMessageReceiver's
        // click line, leave out the title, content and params.
        return "UPSNotificationMessage{msgId=" + this.msgId + ", skipType=" + this.skipType + "}";
    }
}
