/*
 * A lazily created singleton keeps the application context, a notification controller and
 * listener, and an ordered list of Intent handlers. setHandlerCallback must run before
 * processMessage, since only it fills the list. processMessage then offers the Intent and the
 * current listener to each handler in list order and stops at the first one that accepts. Both
 * methods lock the instance, so a rebuild never overlaps an iteration.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.handler.intent.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.intent.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.TokenHandler;
import com.meizu.cloud.pushsdk.handler.relay.NotificationClickHandler;
import com.meizu.cloud.pushsdk.handler.relay.ReportHandler;
import com.meizu.cloud.pushsdk.handler.report.EventReportHandler;
import com.meizu.cloud.pushsdk.handler.report.MessageReportHandler;
import com.meizu.cloud.pushsdk.handler.report.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.StringMessageHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterStatusHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.notification.PushNotificationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's central manager: holds the app's callback and the push-service Intent handlers, and hands
 * each Intent to the first handler, in the order of their type flags, that takes it.
 */
public class PushSdkManager {
    /**
     * Created by the first getInstance call; contexts passed on later calls are ignored.
     */
    private static PushSdkManager instance;

    private final Context context;
    /**
     * Empty until setHandlerCallback runs; while empty, processMessage returns false for every
     * Intent.
     */
    private final List<BaseMessageHandler> handlers = new ArrayList<>();
    private HandlerCallback handlerCallback;
    /**
     * Defaults to PushNotificationListener; setNotificationListener replaces it for later
     * processMessage calls, and each handler receives it as an argument.
     */
    private NotificationListener notificationListener;
    private final NotificationController notificationController;

    private PushSdkManager(Context context) {
        // Keeping the application context rather than the caller's means the long-lived singleton
        // holds no activity or receiver context.
        this.context = context.getApplicationContext();
        this.notificationController = new NotificationController(this.context);
        this.notificationListener = new PushNotificationListener(this.context);
    }

    public static synchronized PushSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushSdkManager(context);
        }
        return instance;
    }

    /** Sets the app's callback and builds the handlers that deliver to it. */
    public synchronized void setHandlerCallback(HandlerCallback callback) {
        handlerCallback = callback;
        // Clearing first means repeated calls, one per broadcast in PushMessageReceiver, replace
        // the 15 handlers instead of piling up duplicates.
        handlers.clear();
        // List order is priority: an Intent that both this handler and a later one would accept
        // goes to this one, so moving a line changes which handler receives it.
        handlers.add(new NotificationMessageHandler(context, callback));
        handlers.add(new ThroughMessageHandler(context, callback));
        handlers.add(new TokenHandler(context, callback));
        handlers.add(new PushSwitchHandler(context, callback));
        handlers.add(new MessageReportHandler(context, callback));
        handlers.add(new SwitchStatusHandler(context, callback));
        handlers.add(new RegisterStatusHandler(context, callback));
        handlers.add(new UnRegisterStatusHandler(context, callback));
        handlers.add(new SubTagsStatusHandler(context, callback));
        handlers.add(new SubAliasStatusHandler(context, callback));
        handlers.add(new NotificationClickHandler(context, callback));
        handlers.add(new StringMessageHandler(context, callback));
        handlers.add(new EventReportHandler(context, callback));
        handlers.add(new NotificationCancelHandler(context, callback));
        handlers.add(new ReportHandler(context, callback));
    }

    public NotificationController getNotificationController() {
        return notificationController;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    /** Runs the handler that takes the Intent; false when none does. */
    public synchronized boolean processMessage(Intent intent) {
        // For example, an Intent that none of the 15 handlers accepts is offered to each in turn,
        // and the method then returns false without writing a log line.
        for (BaseMessageHandler handler : handlers) {
            if (handler.processMessage(intent, notificationListener)) {
                DebugLogger.i("PushSdkManager", "handled by type " + handler.getType());
                return true;
            }
        }
        return false;
    }
}
