package com.igexin.push.core.dispatch.command;

import com.igexin.push.core.ActionDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.ExtendedPacket;

import org.json.JSONObject;

/**
 * A task the server pushes (packet 0x1A): its JSON names the task, the message and the actions
 * ({@link ActionDispatcher#KEY_ACTIONS}); the task is kept and its first action is run (each names the next).
 */
public final class ControlHandler extends BaseAction {

    public static final String KEY_TASK_ID = "taskId";
    public static final String KEY_MESSAGE_ID = "messageId";

    @Override
    public boolean handle(Object object) {
        if (!(object instanceof ExtendedPacket)) {
            return false;
        }
        Object extra = ((ExtendedPacket) object).extra;
        String text = extra instanceof byte[] ? new String((byte[]) extra) : String.valueOf(extra);
        try {
            JSONObject json = new JSONObject(text);
            PushTaskBean task = new PushTaskBean();
            task.setTaskId(json.getString(KEY_TASK_ID));
            task.setMessageId(json.getString(KEY_MESSAGE_ID));
            task.setAppid(PushConfig.appId);
            return ActionDispatcher.getInstance().runTask(json, task);
        } catch (Exception e) {
            return false;
        }
    }
}
