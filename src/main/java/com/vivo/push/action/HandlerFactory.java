package com.vivo.push.action;

import android.content.Context;

import com.vivo.push.BaseHandler;
import com.vivo.push.CommandFactory;
import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.sdk.PushSdkManager;

/**
 * Picks the handler for a command. Codes from 2000 on (but 2016, the server's counters) are the app's
 * outgoing commands and go through CommandDispatchHandler to the push system app; the others arrive
 * from the push system app.
 * Handlers that talk to the app get its callback (PushSdkManager finds the receiver the app declares).
 */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    /** The handler for the command, or null if no handler takes its code. */
    public static BaseHandler create(PushCommand command) {
        if (command == null) {
            return null;
        }
        int type = command.getCommandType();
        if (type == 2016) {
            return new IntSettingsHandler(command);
        }
        if (type >= 2000) {
            return new CommandDispatchHandler(command);
        }
        BaseNotifyHandler handler;
        switch (type) {
            case 3:
                handler = new PassThroughTask(command);
                break;
            case 4:
                handler = new NotificationTask(command);
                break;
            case 5:
                handler = new SkipActionHandler(command);
                break;
            case CommandFactory.TYPE_TAG_LIST:
                handler = new TagSubscriptionHandler(command);
                break;
            case CommandFactory.TYPE_TOPIC_LIST:
                handler = new TopicSubscribeHandler(command);
                break;
            case 6:
                handler = new RestartPushHandler(command);
                break;
            case 12:
                return new ComponentStateHandler(command);
            case 20:
                handler = new RepealNotifyHandler(command);
                break;
            default:
                return null;
        }
        Context context = PushClient.getInstance().getContext();
        handler.setCallback(PushSdkManager.getInstance().getCallback(context));
        return handler;
    }
}
