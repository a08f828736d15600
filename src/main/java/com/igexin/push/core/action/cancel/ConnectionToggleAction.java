/*
 * Handles one kind of push action. parseAction turns a JSON message into a BaseActionBean that
 * holds a type, an action id and a follow-up action id. executeAction then disables
 * PushConfigStore and, when a follow-up id is set, passes it with the task and message ids to
 * CommandDispatcher.verifyAuth. prepareExecuteAction always reports success, so this action never
 * defers execution.
 */
package com.igexin.push.core.action.cancel;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectionToggleAction implements PushMessageInterface {
    public static final String emptyValue = "";

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The store is disabled before the follow-up check, so the flag changes even when no
        // follow-up action is chained.
        PushConfigStore.getInstance().setEnabled(false);
        // A null follow-up id would throw here. Beans built by parseAction always carry one,
        // because that method requires both keys before building.
        if (!baseActionBean.getDoActionId().equals(emptyValue)) {
            CommandDispatcher.getInstance();
            CommandDispatcher.verifyAuth(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
            return true;
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject msgObj) {
        String keacid = He72594ad._se_v1("").intern();
        String keaxid = He72594ad._se_v1("").intern();
        try {
            // Both keys must be present, or null is returned. The type key has no has-check, so if
            // it is missing getString throws JSONException and the method also returns null.
            if (!msgObj.has(keaxid) || !msgObj.has(keacid)) {
                return null;
            }
            BaseActionBean bean = new BaseActionBean();
            bean.setType(msgObj.getString(He72594ad._se_v1("").intern()));
            bean.setActionId(msgObj.getString(keacid));
            bean.setDoActionId(msgObj.getString(keaxid));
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
