/*
 * Command handler that logs the incoming message. When the exec field equals a specific value, it
 * calls PushManager2.unbindAlias with two string fields taken from the message. It always returns
 * true; errors are logged, not raised.
 */
package com.igexin.push.core.command.handlers;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.PushManager2;

import org.json.JSONObject;

public final class AliasUnbindHandler extends CommandHandler {
    private static final String logTag = (SdkConfig.logPrefix + He72594ad._se_v1("").intern());

    @Override // com.igexin.push.core.command.handlers.CommandHandler
    public final boolean handle(Object obj, JSONObject msgObj) {
        String keexec = He72594ad._se_v1("").intern();
        LogUtil.log(logTag + He72594ad._se_v1("").intern() + msgObj);
        try {
            // The has-check avoids an exception when exec is absent. Missing fields make getString
            // throw inside the try, so they are only logged.
            if (msgObj.has(keexec) && msgObj.getString(keexec).equals(He72594ad._se_v1("").intern())) {
                PushManager2.getInstance().unbindAlias(msgObj.getString(He72594ad._se_v1("").intern()), msgObj.getString(He72594ad._se_v1("").intern()));
            }
        } catch (Exception e) {
            LogUtil.log(logTag + He72594ad._se_v1("").intern() + e.toString());
        }
        return true;
    }
}
