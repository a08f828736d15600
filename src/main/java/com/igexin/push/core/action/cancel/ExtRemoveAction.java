/*
 * Removes extension entries by integer id. parseAction reads a JSON array of ids, which arrives
 * encoded as a string, into an ExtIdsActionBean with a fixed type. executeAction passes the ids to
 * GtcManager.removeExt under a fixed key, then forwards the follow-up action id to
 * CommandDispatcher.verifyAuth when it differs from emptyValue. prepareExecuteAction always
 * reports success.
 */
package com.igexin.push.core.action.cancel;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.model.ExtIdsActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExtRemoveAction implements PushMessageInterface {
    private static final String emptyValue = "";

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean actionBean) {
        ExtIdsActionBean extIdsActionBean;
        // Removal is skipped when the task or bean is null or no ids are present. The assignment
        // inside the condition casts the bean, so a bean that is not an ExtIdsActionBean throws
        // ClassCastException.
        if (!(pushTaskBean == null || actionBean == null || (extIdsActionBean = (ExtIdsActionBean) actionBean) == null || extIdsActionBean.ids == null || extIdsActionBean.ids.length <= 0)) {
            Arrays.toString(extIdsActionBean.ids);
            GtcManager.getInstance().removeExt(He72594ad._se_v1("").intern(), extIdsActionBean.ids);
        }
        // Unlike the removal above, this step has no guard. It dereferences actionBean, and it
        // dereferences pushTaskBean when the id differs from emptyValue.
        if (!emptyValue.equals(actionBean.getDoActionId())) {
            CommandDispatcher.getInstance();
            CommandDispatcher.verifyAuth(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), actionBean.getDoActionId());
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject msgObj) {
        String keids = He72594ad._se_v1("").intern();
        if (msgObj.has(keids)) {
            try {
                String ids = msgObj.getString(keids);
                // The field holds an array as text; for example, "[3,7]" becomes int[]{3,7}. A
                // non-numeric entry makes getInt throw, and the broad catch below turns that into
                // a null result.
                JSONArray array = new JSONArray(ids);
                // An empty array produces null, so a bean from this parser never reaches
                // executeAction with a zero-length ids array.
                if (array.length() > 0) {
                    int[] extIds = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        extIds[i] = array.getInt(i);
                    }
                    ExtIdsActionBean bean = new ExtIdsActionBean();
                    bean.setType(He72594ad._se_v1("").intern());
                    bean.ids = extIds;
                    // The action id and the follow-up id are both required. If either is missing,
                    // getString throws and the method returns null.
                    bean.setActionId(msgObj.getString(He72594ad._se_v1("").intern()));
                    bean.setDoActionId(msgObj.getString(He72594ad._se_v1("").intern()));
                    return bean;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
