/*
 * Keeps one process-wide instance that holds the app's callbacks and the lists of parsers and
 * message handlers. An Intent enters through processMessage. ModeParser turns it into models, and
 * each model goes to every handler in list order, together with the data-message callback. Only
 * register sets that callback, so Intents handled before it pass null to the handlers. The
 * callback fields are volatile, so a value set on one thread is seen by the thread that handles
 * Intents.
 */
package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.dispatch.CommandHandler;
import com.heytap.mcssdk.dispatch.DataMessageHandler;
import com.heytap.mcssdk.dispatch.MessageHandler;
import com.heytap.mcssdk.notification.NotificationChannelHelper;
import com.heytap.mcssdk.parser.CommandParser;
import com.heytap.mcssdk.parser.DataMessageParser;
import com.heytap.mcssdk.parser.ModeParser;
import com.heytap.mcssdk.parser.Parser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.List;

/** The SDK's centre: holds the app's callbacks, the parsers and the handlers of incoming Intents. */
public class PushService {
    private static final PushService INSTANCE = new PushService();

    /**
     * getParsers hands out this ArrayList itself, not a copy, and nothing guards it against
     * concurrent change.
     */
    private final List<Parser> parsers = new ArrayList<Parser>();
    private final List<MessageHandler> handlers = new ArrayList<MessageHandler>();
    private volatile ICallBackResultService pushCallback;
    private volatile IDataMessageCallBackService dataMessageCallBack;
    private volatile ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private volatile IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private volatile String registerID;

    /**
     * The order of adding fixes the dispatch order: the data message handler sees each model
     * before the command handler.
     */
    private PushService() {
        parsers.add(new DataMessageParser());
        parsers.add(new CommandParser());
        handlers.add(new DataMessageHandler());
        handlers.add(new CommandHandler());
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    /** The app hands in its callbacks; the default notification channel is made once. */
    public void register(Context context, ICallBackResultService callback, IDataMessageCallBackService dataMessageCallBack) {
        this.pushCallback = callback;
        this.dataMessageCallBack = dataMessageCallBack;
        new NotificationChannelHelper().createDefaultChannel(context.getApplicationContext());
    }

    /** Parses an Intent from the push service and hands each model to the handlers. */
    public void processMessage(Context context, Intent intent) {
        // A null list ends the call with nothing dispatched; an empty list has the same effect
        // through the loops.
        List<BaseMode> modes = ModeParser.parseModes(context, intent);
        if (modes == null) {
            return;
        }
        for (BaseMode mode : modes) {
            // There is no type filter here: every handler receives every model, whatever its
            // getType value.
            for (MessageHandler handler : handlers) {
                handler.handleMessage(context, mode, dataMessageCallBack);
            }
        }
    }

    public List<Parser> getParsers() {
        return parsers;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return pushSetAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.pushSetAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return pushGetAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.pushGetAppNotificationCallBack = callBack;
    }
}
