/*
 * Cancels a pending task. executeAction builds a key from the task and message ids with
 * CommandDispatcher.join, logs that key, and removes it from PushConfig.pendingActions.
 * parseAction builds a BaseActionBean that holds only a type and an action id, with no follow-up
 * id.
 */
package com.igexin.push.core.action.cancel;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRemoveAction implements PushMessageInterface {
    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        CommandDispatcher.getInstance();
        // The removal only matches an entry that was stored under the same joined key.
        String id = CommandDispatcher.join(pushTaskBean.getTaskId(), pushTaskBean.getMessageId());
        LogUtil.log(He72594ad._se_v1("").intern().concat(String.valueOf(id)));
        // An exception from remove is logged and swallowed. The method returns true either way, so
        // the caller always sees success.
        try {
            PushConfig.pendingActions.remove(id);
            return true;
        } catch (Exception e) {
            LogUtil.log(new StringBuilder(He72594ad._se_v1("").intern()).append(e.toString()).toString());
            return true;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject msgObj) {
        try {
            BaseActionBean bean = new BaseActionBean();
            bean.setType(He72594ad._se_v1("").intern());
            // Only the action id is read; if it is missing, the method returns null.
            bean.setActionId(msgObj.getString(He72594ad._se_v1("").intern()));
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
