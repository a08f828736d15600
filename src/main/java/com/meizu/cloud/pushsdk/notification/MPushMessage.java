package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;

/** A notification message as the push service hands it over (serialized in the Intent). */
public class MPushMessage implements Serializable {
    private String taskId;
    private String title;
    private String content;
    private String notification;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    /** The notification body as JSON. */
    public String getNotification() { return notification; }
    public void setNotification(String notification) { this.notification = notification; }
}
