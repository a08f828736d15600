/*
 * The copy of a MessageV3 that is handed to the app: title, content, task id, and a self-defined
 * string that MessageFilter.parseNotifyParam takes from the message.
 */
package com.meizu.cloud.pushsdk.handler;

import com.meizu.cloud.pushsdk.handler.data.MessageFilter;

/** The form of a push message handed to the app. */
public class MzPushMessage {
    private String title;
    private String content;
    private String taskId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.taskId = message.getTaskId();
        String param = MessageFilter.parseNotifyParam(message);
        // A null from parseNotifyParam becomes an empty string, so getSelfDefineContentString
        // never returns null for a message made here.
        pushMessage.selfDefineContentString = param != null ? param : "";
        return pushMessage;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTaskId() { return taskId; }
    public String getSelfDefineContentString() { return selfDefineContentString; }
}
