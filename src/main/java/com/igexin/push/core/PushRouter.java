package com.igexin.push.core;

import com.igexin.push.config.ServerConfig;
import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

/** Carries the app's task commands to the push server and keeps the app's silent window. */
public final class PushRouter {

    private PushRouter() {
    }

    /** The SDK's stored state is loaded before a command of the app is handled. */
    public static void prepare() {
        PushConfigStore.getInstance();
    }

    /**
     * Reports the app's action on a task to the server. {@code check} marks an action the app asked to have
     * checked, {@code ack} a plain acknowledgement; both go in the record's result.
     */
    public static void sendTask(String taskId, String actionId, boolean check, boolean ack) {
        PushTaskBean task = new PushTaskBean();
        task.setTaskId(taskId);
        task.setAppid(PushConfig.appId);
        FeedbackImpl.getInstance().feedbackMessageAction(task, actionId, check ? "check" : ack ? "ack" : "");
    }

    /** The app's silent window: {@code duration} hours from hour {@code start}. */
    public static void setSilentWindow(int start, int duration) {
        ServerConfig.quietStartHour = start;
        ServerConfig.quietDurationHours = duration;
    }
}
