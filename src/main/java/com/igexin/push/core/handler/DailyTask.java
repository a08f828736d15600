package com.igexin.push.core.handler;

import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.message.PingPacket;

/**
 * The server's ping (packet 0x05): the upstream messages still waiting are sent again, the old log files
 * are removed and the debug log is turned off once its time has run out.
 */
public final class DailyTask extends BaseAction {

    @Override
    public boolean handle(Object object) {
        if (!(object instanceof PingPacket)) {
            return false;
        }
        CommandDispatcher.resendPending();
        CommandDispatcher.cleanOldLogs();
        CommandDispatcher.checkDebugExpiry();
        return true;
    }
}
