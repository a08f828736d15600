package com.igexin.sdk.message;

import java.io.Serializable;

/** A feedback command for the host app: task, message, extra text, time and action. */
public class FeedbackCmdMessage implements Serializable {

    public final String taskId;
    public final String messageId;
    public final String extra;
    public final long time;
    public final int action;

    public FeedbackCmdMessage(String taskId, String messageId, String extra, long time, int action) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.extra = extra;
        this.time = time;
        this.action = action;
    }
}
