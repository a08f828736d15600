/*
 * Handles a pass-through push command like NotificationTask does, but with no permission check and
 * no null check. It first sends a TokenCommand built from the message time. It then reports code
 * 1020 when push is disabled, or 1021 when signature checking is on and fails, each with the time
 * and any app id. Otherwise the message goes to a PassThroughRunnable through PushExecutor, and a
 * null message is only logged.
 */
package com.vivo.push.action;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.message.ParamsCommand;
import com.vivo.push.message.PassThroughCommand;
import com.vivo.push.message.TokenCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.util.HashMap;

final class PassThroughTask extends BaseNotifyHandler {
    public PassThroughTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Static access to the inherited context for code outside this class.
     */
    public static Context getContext(PassThroughTask task) {
        return task.context;
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        // The command must be a non-null PassThroughCommand, since it is cast and read before any
        // check.
        PassThroughCommand passThroughCommand = (PassThroughCommand) pushCommand;
        // The token is sent before the enable check, so it also goes out for commands that are
        // then rejected.
        PushClient.getInstance().sendCommand(new TokenCommand(String.valueOf(passThroughCommand.getTime())));
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        String appIdKey = StringDecryptor._se_v1("").intern();
        String timeKey = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        if (!isEnablePush) {
            Logger.debug(tag, new StringBuilder(StringDecryptor._se_v1("").intern()).append(pushCommand).append("").toString());
            ParamsCommand paramsCommand = new ParamsCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timeKey, String.valueOf(passThroughCommand.getTime()));
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            paramsCommand.setParams(hashMap);
            PushClient.getInstance().sendCommand(paramsCommand);
        } else if (PushClient.getInstance().isSignatureCheckEnabled() && !verifySignature(AppUtils.getVerifyKey(this.context), passThroughCommand.getMessageJson(), passThroughCommand.getName())) {
            ParamsCommand paramsCommand2 = new ParamsCommand(1021L);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(timeKey, String.valueOf(passThroughCommand.getTime()));
            String appId2 = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId2)) {
                hashMap2.put(appIdKey, appId2);
            }
            paramsCommand2.setParams(hashMap2);
            PushClient.getInstance().sendCommand(paramsCommand2);
        } else {
            UnvarnishedMessage message = passThroughCommand.getMessage();
            if (message != null) {
                int targetType = message.getTargetType();
                String tragetContent = message.getTragetContent();
                Logger.debug(tag, new StringBuilder(StringDecryptor._se_v1("").intern()).append(targetType).append(StringDecryptor._se_v1("").intern()).append(tragetContent).toString());
                // The message is handed to PushExecutor.execute, not to runOnMainThread as inside
                // notifications are.
                PushExecutor.execute(new PassThroughRunnable(this, message));
                return;
            }
            Logger.error(tag, "");
        }
    }
}
