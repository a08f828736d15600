package com.igexin.push.core.dispatch.handler;

import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.task.message.QueryMessage;

/** The server asks for the client's information (packet 0x25): the device report is sent. */
public final class ClientInfoAction extends BaseAction {

    @Override
    public boolean handle(Object object) {
        if (!(object instanceof QueryMessage)) {
            return false;
        }
        CommandDispatcher.getInstance().reportDeviceInfo();
        return true;
    }
}
