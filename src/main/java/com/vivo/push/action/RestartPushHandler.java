/*
 * Logs the current package name and then asks the PushRegistry instance for this context to
 * restart; the command's contents are not read.
 */
package com.vivo.push.action;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PushRegistry;

final class RestartPushHandler extends BaseNotifyHandler {
    public RestartPushHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        StringBuilder stringBuilder = new StringBuilder(He72594ad._se_v1("").intern());
        stringBuilder.append(this.context.getPackageName());
        Logger.d(He72594ad._se_v1("").intern(), stringBuilder.toString());
        PushRegistry.getInstance(this.context).restart();
    }
}
