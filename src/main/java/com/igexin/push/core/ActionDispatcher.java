package com.igexin.push.core;

import android.content.Intent;

import com.igexin.push.core.action.cancel.CancelActionHandler;
import com.igexin.push.core.action.cancel.ConnectionToggleAction;
import com.igexin.push.core.action.cancel.DelayAction;
import com.igexin.push.core.action.cancel.ExtRemoveAction;
import com.igexin.push.core.action.cancel.NotifyAction;
import com.igexin.push.core.action.cancel.PackageCheckAction;
import com.igexin.push.core.action.cancel.TaskRemoveAction;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.feedback.PushIntentHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs the actions of pushed tasks: picks the action kind named by each action's {@code type}, parses the
 * action with it, and runs a task's actions one after the other (each names the one that follows). Also
 * passes the SDK's notification actions on to the host app.
 */
public final class ActionDispatcher {

    /** Keys of a task's JSON: the list of its actions, and each action's kind. */
    public static final String KEY_ACTIONS = "actions";
    public static final String KEY_TYPE = "type";

    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    private final Map<String, PushMessageInterface> kinds = new HashMap<>();
    /** The kind that parsed each action not yet run (an action runs once). */
    private final Map<BaseActionBean, PushMessageInterface> parsed =
            Collections.synchronizedMap(new IdentityHashMap<BaseActionBean, PushMessageInterface>());

    private ActionDispatcher() {
        kinds.put("cancel", new CancelActionHandler());
        kinds.put("connectiontoggle", new ConnectionToggleAction());
        kinds.put("delay", new DelayAction());
        kinds.put("extremove", new ExtRemoveAction());
        kinds.put("notify", new NotifyAction());
        kinds.put("packagecheck", new PackageCheckAction());
        kinds.put("taskremove", new TaskRemoveAction());
    }

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    /** Whether actions wait to be run. */
    public static boolean isReady() {
        return !PushConfig.pendingActions.isEmpty();
    }

    /** Keeps a pushed task and runs its first action. */
    public boolean runTask(JSONObject json, PushTaskBean task) {
        String first = parseActions(json, task);
        if (first == null) {
            return false;
        }
        PushConfig.taskMap.put(CommandDispatcher.join(task.getTaskId(), task.getMessageId()), task);
        return verify(task.getTaskId(), task.getMessageId(), first);
    }

    /** Parses the task's actions into it; false when an action is of no known kind or does not parse. */
    public boolean checkTask(JSONObject json, PushTaskBean task) {
        return parseActions(json, task) != null;
    }

    /** Parses the task's actions into it; returns the first one's id, or null when one does not parse. */
    private String parseActions(JSONObject json, PushTaskBean task) {
        JSONArray actions = json.optJSONArray(KEY_ACTIONS);
        if (actions == null || actions.length() == 0) {
            return null;
        }
        String first = null;
        for (int i = 0; i < actions.length(); i++) {
            JSONObject item = actions.optJSONObject(i);
            PushMessageInterface kind = item == null ? null : kinds.get(item.optString(KEY_TYPE));
            BaseActionBean action = kind == null ? null : kind.parseAction(item);
            if (action == null) {
                return null;
            }
            if (first == null) {
                first = action.getActionId();
            }
            parsed.put(action, kind);
            task.addBaseAction(action);
        }
        return first;
    }

    /** Runs the action of the given id of a known task; false when there is none to run. */
    public boolean verify(String taskId, String messageId, String actionId) {
        String key = CommandDispatcher.join(taskId, messageId);
        PushTaskBean task = PushConfig.taskMap.get(key);
        BaseActionBean action = task == null || task.isStop() ? null : task.getBaseAction(actionId);
        PushMessageInterface kind = action == null ? null : parsed.remove(action);
        if (kind == null) {
            return false;
        }
        try {
            task.setCurrentActionid(Integer.parseInt(actionId));
        } catch (NumberFormatException ignored) {
        }
        if (kind.prepareExecuteAction(task, action) != PushMessageInterface.ActionPrepareState.success) {
            parsed.put(action, kind);
            PushConfig.pendingActions.put(key, actionId);
            return false;
        }
        return kind.executeAction(task, action);
    }

    /** Runs the actions that waited. */
    public void start() {
        for (Iterator<Map.Entry<String, Object>> it = PushConfig.pendingActions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> e = it.next();
            it.remove();
            PushTaskBean task = PushConfig.taskMap.get(e.getKey());
            if (task != null) {
                verify(task.getTaskId(), task.getMessageId(), String.valueOf(e.getValue()));
            }
        }
    }

    /** The click of the SDK's notification: once its package and key are checked, it goes on to the app. */
    public void handleIntent(Intent intent) {
        PushIntentHandler.handleFeedbackIntent(intent);
    }

    /** Hands a checked notification intent to the app's own package as a broadcast. */
    public void dispatch(Intent intent) {
        if (PushConfig.context == null) {
            return;
        }
        Intent out = new Intent(intent);
        out.setComponent(null);
        out.setPackage(PushConfig.context.getPackageName());
        PushConfig.context.sendBroadcast(out);
    }
}
