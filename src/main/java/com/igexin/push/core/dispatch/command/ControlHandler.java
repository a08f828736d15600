package com.igexin.push.core.dispatch.command;

import com.igexin.push.core.ActionDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.command.handlers.AliasBindHandler;
import com.igexin.push.core.command.handlers.AliasUnbindHandler;
import com.igexin.push.core.command.handlers.CommandHandler;
import com.igexin.push.core.command.handlers.FeedbackCommandHandler;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.ExtendedPacket;

import org.json.JSONObject;

/**
 * A task the server pushes (packet 0x1A): its JSON names the task, the message and the actions
 * ({@link ActionDispatcher#KEY_ACTIONS}); the task is kept and its first action is run (each names the next).
 * The JSON also goes to the server's command handlers; each runs only on its own command name.
 */
public final class ControlHandler extends BaseAction {

    public static final String KEY_TASK_ID = "taskId";
    public static final String KEY_MESSAGE_ID = "messageId";

    private static final CommandHandler[] COMMANDS = {
            new AliasBindHandler(), new AliasUnbindHandler(), new FeedbackCommandHandler()};

    @Override
    public boolean handle(Object object) {
        if (!(object instanceof ExtendedPacket)) {
            return false;
        }
        Object extra = ((ExtendedPacket) object).extra;
        String text = extra instanceof byte[] ? new String((byte[]) extra) : String.valueOf(extra);
        try {
            JSONObject json = new JSONObject(text);
            for (CommandHandler command : COMMANDS) {
                command.handle(object, json);
            }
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
