/*
 * Handles an inside-notification push command by checking permission, whether push is enabled, and
 * the signature when signature checking is on. Only a command that passes all checks has its item
 * handed to ArrivalRunnable on the main thread. Each rejection sends a ParamsCommand with its own
 * code (2101, 1020 or 1021) carrying the message time and, if found, the app id. Passing the
 * permission check also sends a TokenCommand built from the message time before the remaining
 * checks. The many static getters all return the same context field, which ArrivalRunnable and
 * ArrivalCallbackImpl use to reach it.
 */
package com.vivo.push.action;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.message.InsideNotificationCommand;
import com.vivo.push.message.ParamsCommand;
import com.vivo.push.message.TokenCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.NotificationUtils;
import com.vivo.push.util.PermissionUtils;

import java.util.HashMap;

public final class NotificationTask extends BaseNotifyHandler {

    /**
     * Completion hook given to the bitmap load; ArrivalCallbackImpl turns onComplete and onFailed
     * into statistics events.
     */
    public interface NotificationCallback {
        void onComplete();

        void onFailed();
    }

    public NotificationTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Each static accessor below returns the same task.context field; they differ only in name and
     * in which caller uses them.
     */
    public static Context getListenerContext(NotificationTask task) {
        return task.context;
    }

    public static Context getArrivedContext(NotificationTask task) {
        return task.context;
    }

    public static Context getLogContext(NotificationTask task) {
        return task.context;
    }

    public static Context getBitmapContext(NotificationTask task) {
        return task.context;
    }

    public static Context getTaskContext(NotificationTask task) {
        return task.context;
    }

    public static Context getPackageContext(NotificationTask task) {
        return task.context;
    }

    public static Context getIconContext(NotificationTask task) {
        return task.context;
    }

    public static Context getPicContext(NotificationTask task) {
        return task.context;
    }

    public static Context getCoverContext(NotificationTask task) {
        return task.context;
    }

    public static Context getExecuteContext(NotificationTask task) {
        return task.context;
    }

    public static Context getNetContext(NotificationTask task) {
        return task.context;
    }

    public static Context getStatsContext(NotificationTask task) {
        return task.context;
    }

    public static Context getStatsPackageContext(NotificationTask task) {
        return task.context;
    }

    public static Context getRetryContext(NotificationTask task) {
        return task.context;
    }

    public static Context getRetryPackageContext(NotificationTask task) {
        return task.context;
    }

    public static Context getFailContext(NotificationTask task) {
        return task.context;
    }

    public static Context getNetworkContext(NotificationTask task) {
        return task.context;
    }

    public static Context getDoneContext(NotificationTask task) {
        return task.context;
    }

    /**
     * The checks run in a fixed order: null command, permission, push enabled, signature, then
     * item present. The first check that fails sends its report and stops.
     */
    @Override
    public final void handleCommand(PushCommand pushCommand) {
        String tag = StringDecryptor._se_v1("").intern();
        // A null command is logged and dropped without any report.
        if (pushCommand == null) {
            Logger.error(tag, "");
            return;
        }
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        // The command must be an InsideNotificationCommand; any other type throws
        // ClassCastException at this cast.
        InsideNotificationCommand insideNotificationCommand = (InsideNotificationCommand) pushCommand;
        boolean permitted = PermissionUtils.hasPermission(this.context, this.context.getPackageName());
        String appIdKey = StringDecryptor._se_v1("").intern();
        String timeKey = StringDecryptor._se_v1("").intern();
        // Without permission only code 2101 is sent, and no TokenCommand goes out.
        if (!permitted) {
            ParamsCommand paramsCommand = new ParamsCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timeKey, String.valueOf(insideNotificationCommand.getTime()));
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            paramsCommand.setParams(hashMap);
            PushClient.getInstance().sendCommand(paramsCommand);
            return;
        }
        // The TokenCommand is sent for every permitted command, whether or not the later checks
        // pass.
        PushClient.getInstance().sendCommand(new TokenCommand(String.valueOf(insideNotificationCommand.getTime())));
        Logger.debug(tag, new StringBuilder(StringDecryptor._se_v1("").intern()).append(this.context.getPackageName()).append(StringDecryptor._se_v1("").intern()).append(isEnablePush).toString());
        if (!isEnablePush) {
            ParamsCommand paramsCommand2 = new ParamsCommand(1020L);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(timeKey, String.valueOf(insideNotificationCommand.getTime()));
            String appId2 = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId2)) {
                hashMap2.put(appIdKey, appId2);
            }
            paramsCommand2.setParams(hashMap2);
            PushClient.getInstance().sendCommand(paramsCommand2);
        } else if (PushClient.getInstance().isSignatureCheckEnabled() && !verifySignature(AppUtils.getVerifyKey(this.context), insideNotificationCommand.getJson(), insideNotificationCommand.getName())) {
            ParamsCommand paramsCommand3 = new ParamsCommand(1021L);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put(timeKey, String.valueOf(insideNotificationCommand.getTime()));
            String appId3 = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId3)) {
                hashMap3.put(appIdKey, appId3);
            }
            paramsCommand3.setParams(hashMap3);
            PushClient.getInstance().sendCommand(paramsCommand3);
        } else {
            InsideNotificationItem item = insideNotificationCommand.getItem();
            // A present item is queued to the main thread inside ArrivalRunnable, so the listener
            // call and the image load start there.
            if (item != null) {
                int targetType = item.getTargetType();
                String tragetContent = item.getTragetContent();
                Logger.debug(tag, new StringBuilder(StringDecryptor._se_v1("").intern()).append(targetType).append(StringDecryptor._se_v1("").intern()).append(tragetContent).toString());
                PushExecutor.runOnMainThread(new ArrivalRunnable(this, item, insideNotificationCommand));
                return;
            }
            // A missing item is reported through reportResult with code 1027 instead of through a
            // ParamsCommand.
            Logger.error(tag, StringDecryptor._se_v1("").intern());
            Logger.verboseToClient(this.context, StringDecryptor._se_v1("").intern() + insideNotificationCommand.getTime());
            NotificationUtils.reportResult(this.context, insideNotificationCommand.getTime(), 1027L);
        }
    }
}
