/*
 * Handles a click on a pushed notification that targets this app. handleCommand converts the
 * message's item, clears the app's notifications and sends a ParamsCommand built with 1030. It
 * then acts on the skip type: reopening the app through LaunchAppTask, opening a URI, doing
 * nothing further, or starting a parsed intent kept to this package. Most branches then pass the
 * message to reportClick, which queues a MessageCallbackTask on PushExecutor.
 */
package com.vivo.push.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.message.NotificationMessage;
import com.vivo.push.message.ParamsCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotificationConverter;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

final class SkipActionHandler extends BaseNotifyHandler {
    public SkipActionHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    public static Context contextOf(SkipActionHandler handler) {
        return handler.context;
    }

    /**
     * Static bridge so LaunchAppTask can reuse the private putExtras.
     */
    public static Intent addParams(Intent intent, Map map) {
        return putExtras(intent, map);
    }

    private void reportClick(UPSNotificationMessage message) {
        PushExecutor.execute(new MessageCallbackTask(this, message));
    }

    /**
     * Copies each entry with a non-null key as a string extra, and null values are still put. A
     * null map adds nothing, and the same intent is returned.
     */
    private static Intent putExtras(Intent intent, Map<String, String> map) {
        if (map != null && map.entrySet() != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null && entry.getKey() != null) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        // The command must be a NotificationMessage, otherwise the cast throws.
        NotificationMessage notificationMessage = (NotificationMessage) pushCommand;
        InsideNotificationItem item = notificationMessage.getItem();
        String tag = He72594ad._se_v1("").intern();
        if (item == null) {
            Logger.debug(tag, He72594ad._se_v1("").intern());
            return;
        }
        UPSNotificationMessage message = NotificationConverter.convert(item);
        String targetPackage = notificationMessage.getTargetPackage();
        // Notifications are cancelled only when the message targets this package. Any other target
        // is logged with the converted message and handled no further.
        boolean equals = this.context.getPackageName().equals(targetPackage);
        if (equals) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (!equals) {
            Logger.error(tag, He72594ad._se_v1("").intern() + message + He72594ad._se_v1("").intern() + equals);
            return;
        }
        // The command carries the message id and package name, plus the package extra only when
        // AppUtils returns a non-empty one. It is sent before any skip action runs.
        ParamsCommand command = new ParamsCommand(1030L);
        HashMap<String, String> map = new HashMap<>();
        map.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        map.put(He72594ad._se_v1("").intern(), String.valueOf(notificationMessage.getMsgId()));
        map.put(He72594ad._se_v1("").intern(), this.context.getPackageName());
        String packageExtra = AppUtils.getPackageExtra(this.context, this.context.getPackageName());
        if (!TextUtils.isEmpty(packageExtra)) {
            map.put(He72594ad._se_v1("").intern(), packageExtra);
        }
        command.setParams(map);
        PushClient.getInstance().sendCommand(command);
        Logger.debug(tag, He72594ad._se_v1("").intern() + message.getSkipType() + He72594ad._se_v1("").intern());
        int skipType = message.getSkipType();
        if (skipType == 1) {
            // Bring the app's current task (or its launcher activity) to the front
            Context context = this.context;
            Map<String, String> params = message.getParams();
            // The task lookup runs on its own thread, and reportClick is queued without waiting
            // for it.
            new Thread(new LaunchAppTask(this, context, params)).start();
            reportClick(message);
        } else if (skipType == 2) {
            String skipContent = message.getSkipContent();
            String error;
            // Content that starts with neither accepted prefix is only logged, but the click is
            // still reported.
            if (skipContent.startsWith(He72594ad._se_v1("").intern())
                    || skipContent.startsWith(He72594ad._se_v1("").intern())) {
                Uri uri = Uri.parse(skipContent);
                Intent intent = new Intent(He72594ad._se_v1("").intern(), uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                putExtras(intent, message.getParams());
                try {
                    this.context.startActivity(intent);
                    error = null;
                } catch (Exception e) {
                    // A failed start becomes an error string holding the URI, so the shared
                    // logging below reports it.
                    error = He72594ad._se_v1("").intern().concat(String.valueOf(uri));
                }
            } else {
                error = He72594ad._se_v1("").intern();
            }
            if (error != null) {
                Logger.error(tag, error);
            }
            reportClick(message);
        } else if (skipType == 3) {
            // This type opens nothing and only reports the click.
            reportClick(message);
        } else if (skipType == 4) {
            String skipContent = message.getSkipContent();
            try {
                // parseUri throws on malformed content; the catch below logs it and the click is
                // still reported.
                Intent intent = Intent.parseUri(skipContent, Intent.URI_INTENT_SCHEME);
                String intentPackage = intent.getPackage();
                boolean empty = TextUtils.isEmpty(intentPackage);
                String separator = He72594ad._se_v1("").intern();
                // Only allow intents that stay inside this app
                if (!empty && !this.context.getPackageName().equals(intentPackage)) {
                    // Rejections here return before reportClick, so the click goes unreported.
                    Logger.error(tag, He72594ad._se_v1("").intern() + this.context.getPackageName() + separator + intent.getPackage());
                    return;
                }
                String componentPackage;
                if (intent.getComponent() == null) {
                    componentPackage = null;
                } else {
                    componentPackage = intent.getComponent().getPackageName();
                }
                if (!TextUtils.isEmpty(componentPackage) && !this.context.getPackageName().equals(componentPackage)) {
                    Logger.error(tag, He72594ad._se_v1("").intern() + this.context.getPackageName() + separator + intent.getPackage());
                    return;
                }
                // The selector is cleared first because Android resolves an intent through its
                // selector when one is set, which would bypass the package pinned on the next
                // line.
                intent.setSelector(null);
                intent.setPackage(this.context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                putExtras(intent, message.getParams());
                ActivityInfo info = intent.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                // Returns without reporting when the resolved activity is not exported. If nothing
                // resolves, info is null, startActivity throws and the catch logs it.
                if (info != null && !info.exported) {
                    Logger.error(tag, He72594ad._se_v1("").intern() + info.toString());
                    return;
                }
                this.context.startActivity(intent);
            } catch (Exception e) {
                Logger.error(tag, He72594ad._se_v1("").intern().concat(String.valueOf(skipContent)), e);
            }
            reportClick(message);
        } else {
            // Unknown skip types are logged and not reported.
            Logger.error(tag, He72594ad._se_v1("").intern() + message.getSkipType());
        }
    }

}
