/*
 * Parses a simple action into a SimpleActionBean with a fixed type, an action id and a follow-up
 * id. executeAction has no effect except forwarding the follow-up id to
 * CommandDispatcher.verifyAuth, and it always returns true.
 */
package com.igexin.push.core.action.cancel;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.model.SimpleActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotifyAction implements PushMessageInterface {
    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // TextUtils.isEmpty treats null and empty alike, so the task, the bean and the follow-up
        // id all have to be present before anything is dispatched.
        if (!(pushTaskBean == null || baseActionBean == null || TextUtils.isEmpty(baseActionBean.getDoActionId()))) {
            CommandDispatcher.getInstance();
            CommandDispatcher.verifyAuth(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject msgObj) {
        try {
            SimpleActionBean bean = new SimpleActionBean();
            bean.setType(He72594ad._se_v1("").intern());
            // No has-checks are made: if either id is missing, getString throws JSONException and
            // the method returns null.
            bean.setActionId(msgObj.getString(He72594ad._se_v1("").intern()));
            bean.setDoActionId(msgObj.getString(He72594ad._se_v1("").intern()));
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
