/*
 * Copies two integers from a CounterCommand, its sequence number and retry count, into
 * PreferenceManager under separate keys; nothing is read back and nothing else happens.
 */
package com.vivo.push.action;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.message.CounterCommand;
import com.vivo.push.util.PreferenceManager;

public final class IntSettingsHandler extends BaseNotifyHandler {
    public IntSettingsHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        int sequence = ((CounterCommand) pushCommand).getSequenceNumber();
        int maxRetry = ((CounterCommand) pushCommand).getRetryCount();
        PreferenceManager.getInstance().putInt(He72594ad._se_v1("").intern(), sequence);
        PreferenceManager.getInstance().putInt(He72594ad._se_v1("").intern(), maxRetry);
    }
}
