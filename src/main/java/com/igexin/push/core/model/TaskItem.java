package com.igexin.push.core.model;

/** One pending upstream item of the outbound queue. */
public class TaskItem {

    public long id;
    public String content;
    public byte type;
    public long timestamp;
    public int retryCount;

    public TaskItem(long id, String content, byte type, long timestamp) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.timestamp = timestamp;
    }
}
