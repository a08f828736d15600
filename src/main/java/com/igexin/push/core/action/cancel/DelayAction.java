/*
 * Parses a delay action into a DelayActionBean that carries a delay in seconds. executeAction
 * enables PushConfigStore and sets PushConfig.debugExpireTime to the current time plus that delay,
 * calling saveDebugExpireTime only when the value changes. prepareExecuteAction always reports
 * success.
 */
package com.igexin.push.core.action.cancel;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.model.DelayActionBean;
import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayAction implements PushMessageInterface {
    public static final String emptyValue = "";

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The cast needs the DelayActionBean that parseAction builds; any other bean type throws
        // ClassCastException. The 1000L keeps the multiplication in long. For example,
        // delaySeconds 30 at a current time of 1,000,000 ms gives endTime 1,030,000.
        long endTime = System.currentTimeMillis() + (((DelayActionBean) baseActionBean).delaySeconds * 1000L);
        PushConfigStore.getInstance().setEnabled(true);
        PushConfigStore store = PushConfigStore.getInstance();
        // only persist when the end time actually changes
        if (PushConfig.debugExpireTime != endTime) {
            PushConfig.debugExpireTime = endTime;
            store.saveDebugExpireTime();
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject msgObj) {
        String keacid = He72594ad._se_v1("").intern();
        String keaxid = He72594ad._se_v1("").intern();
        String keddat = He72594ad._se_v1("").intern();
        try {
            // All three keys are required. Without any one of them the message is not treated as
            // this action.
            if (!msgObj.has(keaxid) || !msgObj.has(keacid) || !msgObj.has(keddat)) {
                return null;
            }
            DelayActionBean bean = new DelayActionBean();
            bean.setType(msgObj.getString(He72594ad._se_v1("").intern()));
            bean.setActionId(msgObj.getString(keacid));
            bean.setDoActionId(msgObj.getString(keaxid));
            if (msgObj.has(keddat)) {
                // The value is read as a string and parsed with Long.valueOf. A non-numeric value
                // throws NumberFormatException, which is not a JSONException, so this method does
                // not catch it.
                bean.delaySeconds = Long.valueOf(msgObj.getString(keddat)).longValue();
            }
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
