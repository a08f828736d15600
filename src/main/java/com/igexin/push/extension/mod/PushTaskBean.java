/*
 * Holds a pushed task's ids, a stop flag and its actions keyed by action id. It also tracks where
 * a run is in that chain of actions: moving to an action keeps the one before it as the previous
 * action.
 */
package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

/** A pushed task: its ids and the chain of actions it carries, keyed by action id. */
public class PushTaskBean {

    private String id;
    private String appid;
    private String taskId;
    private String messageId;
    private boolean stop;
    private int currentActionid;
    private int perActionid;
    private final Map<String, BaseActionBean> actions = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public int getCurrentActionid() {
        return currentActionid;
    }

    /** Moves to the given action; the one before becomes the previous action. */
    public void setCurrentActionid(int currentActionid) {
        // This must run before the next assignment, or the previous id would equal the new one.
        // For example, moving to 2 and then to 5 leaves current 5 and previous 2.
        this.perActionid = this.currentActionid;
        this.currentActionid = currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    /**
     * Returns null when no added action has that id.
     */
    public BaseActionBean getBaseAction(String actionId) {
        return actions.get(actionId);
    }

    /**
     * Keyed by the action's own id, so a second action with the same id replaces the first.
     */
    public void addBaseAction(BaseActionBean action) {
        actions.put(action.getActionId(), action);
    }
}
