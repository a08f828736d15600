package com.igexin.push.core;

import com.igexin.push.control.ControlManager;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.ListItem;
import com.igexin.push.task.ConnectionScheduler;

import java.util.ArrayList;

/** Starts the push connection again and builds the client's state report sent after a sync. */
public final class ConnectionManager {

    private ConnectionManager() {
    }

    /** The next reconnect wait starts from the shortest again; the login and the connection stay. */
    public static void reset() {
        ConnectionScheduler.Holder.getInstance().reset();
    }

    /** Lets the connection start again. */
    public static void connect() {
        ControlManager.resume();
    }

    /** The client's state for the server: app id, client id and session. */
    public static BatchPacket buildBatch() {
        BatchPacket batch = new BatchPacket();
        batch.timestamp = System.currentTimeMillis();
        batch.message = "";
        batch.items = new ArrayList<>();
        batch.items.add(item(1, PushConfig.appId));
        batch.items.add(item(2, PushConfig.clientId));
        batch.items.add(item(3, PushConfig.sessionKey));
        return batch;
    }

    private static ListItem item(int type, String value) {
        ListItem item = new ListItem();
        item.type = (byte) type;
        item.value = value == null ? "" : value;
        return item;
    }
}
