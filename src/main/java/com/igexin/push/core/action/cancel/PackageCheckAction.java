/*
 * Branches a push task on whether a named package is installed. parseAction reads the action id, a
 * nested parameter object that holds the package name, and at least one of two follow-up ids.
 * executeAction looks the package up through PushConfig.context and forwards the matching
 * follow-up id to CommandDispatcher.verifyAuth. PushConfig.context has to be set before
 * executeAction runs for the lookup to succeed.
 */
package com.igexin.push.core.action.cancel;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.core.model.PackageCheckActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageCheckAction implements PushMessageInterface {
    /**
     * getPackageInfo throws when the package is absent. Every exception, including one from a null
     * context or name, maps to false, so such failures take the not-installed branch.
     */
    private static boolean isPackageInstalled(String packagename) {
        try {
            return PushConfig.context.getPackageManager().getPackageInfo(packagename, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The cast needs the PackageCheckActionBean that parseAction builds; any other bean type
        // throws ClassCastException.
        PackageCheckActionBean bean = (PackageCheckActionBean) baseActionBean;
        String tsid = pushTaskBean.getTaskId();
        String msid = pushTaskBean.getMessageId();
        if (isPackageInstalled(bean.packageName)) {
            String actionId = bean.installedDoActionId;
            // A null or empty follow-up id for the chosen branch dispatches nothing, but the
            // method still returns true.
            if (actionId != null && !actionId.equals("")) {
                CommandDispatcher.getInstance();
                CommandDispatcher.verifyAuth(tsid, msid, bean.installedDoActionId);
            }
        } else {
            String actionId = bean.notInstalledDoActionId;
            if (actionId != null && !actionId.equals("")) {
                CommandDispatcher.getInstance();
                CommandDispatcher.verifyAuth(tsid, msid, bean.notInstalledDoActionId);
            }
        }
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject msgObj) {
        String kepknm = He72594ad._se_v1("").intern();
        String kepath = He72594ad._se_v1("").intern();
        String keacid = He72594ad._se_v1("").intern();
        String ketast = He72594ad._se_v1("").intern();
        try {
            // The two top-level keys are required; without them the method returns null at once.
            if (msgObj.has(He72594ad._se_v1("").intern()) && msgObj.has(keacid)) {
                PackageCheckActionBean bean = new PackageCheckActionBean();
                bean.setType(He72594ad._se_v1("").intern());
                bean.setActionId(msgObj.getString(keacid));
                // A missing parameter object, a missing package name, or both follow-up keys
                // missing all fall through to the null return below.
                if (msgObj.has(kepath)) {
                    JSONObject paramObj = msgObj.getJSONObject(kepath);
                    if (paramObj.has(kepknm)) {
                        bean.packageName = paramObj.getString(kepknm);
                        // At least one follow-up id must be present. Whichever one is absent is
                        // not set by this parser, and executeAction's null check covers that case.
                        if (msgObj.has(ketast) || msgObj.has(He72594ad._se_v1("").intern())) {
                            if (msgObj.has(ketast)) {
                                bean.installedDoActionId = msgObj.getString(ketast);
                            }
                            if (msgObj.has(He72594ad._se_v1("").intern())) {
                                bean.notInstalledDoActionId = msgObj.getString(He72594ad._se_v1("").intern());
                            }
                            return bean;
                        }
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
