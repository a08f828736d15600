/*
 * Handles push command results: handleMessage accepts only messages of type 4105, logs them and
 * hands them to TaskExecutor, where dispatchCommand runs against the PushService singleton.
 * dispatchCommand routes each command by its status code to the matching method on one of three
 * app-registered callbacks. For status 12289 it also stores the registration ID on PushService.
 * Bad input, or a missing main callback, is logged as an error instead of being dispatched.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.PushCommandMode;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class CommandHandler implements MessageHandler {

    /**
     * Every switch case returns, so the Logger.error call at the end runs only for the three
     * failure branches: a null command, a null service or a null main push callback.
     */
    private void dispatchCommand(PushCommandMode pushCommandMode, PushService pushService) {
        String error;
        if (pushCommandMode == null) {
            error = He72594ad._se_v1("").intern();
        } else if (pushService == null) {
            error = He72594ad._se_v1("").intern();
        } else if (pushService.getPushCallback() != null) {
            // A status with no case falls to default and is dropped without any log.
            switch (pushCommandMode.getStatus()) {
                case 12287:
                    ICallBackResultService pushCallback = pushService.getPushCallback();
                    if (pushCallback != null) {
                        pushCallback.onError(pushCommandMode.getResultCode(), pushCommandMode.getContent());
                        return;
                    }
                    return;
                case 12289:
                    // The registration ID is stored only on result code 0, and before onRegister
                    // runs, so the callback can already read it; onRegister still fires on
                    // failure, with the raw content.
                    if (pushCommandMode.getResultCode() == 0) {
                        pushService.setRegisterID(pushCommandMode.getContent());
                    }
                    pushService.getPushCallback().onRegister(pushCommandMode.getResultCode(), pushCommandMode.getContent());
                    return;
                case 12290:
                    pushService.getPushCallback().onUnRegister(pushCommandMode.getResultCode());
                    return;
                case 12298:
                    pushService.getPushCallback().onSetPushTime(pushCommandMode.getResultCode(), pushCommandMode.getContent());
                    return;
                case 12306:
                    pushService.getPushCallback().onGetPushStatus(pushCommandMode.getResultCode(), Utils.parseInt(pushCommandMode.getContent()));
                    return;
                case 12309:
                    pushService.getPushCallback().onGetNotificationStatus(pushCommandMode.getResultCode(), Utils.parseInt(pushCommandMode.getContent()));
                    return;
                // Statuses 12316 and 12317 report the same way, passing only the result code and
                // never the content.
                case 12316:
                case 12317:
                    ISetAppNotificationCallBackService pushSetAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                    if (pushSetAppNotificationCallBack != null) {
                        pushSetAppNotificationCallBack.onSetAppNotificationSwitch(pushCommandMode.getResultCode());
                        return;
                    }
                    return;
                case 12318:
                    int appSwitch = 0;
                    // If the content cannot be parsed, including when it is null, appSwitch stays
                    // 0. For example "1" gives 1 and "abc" gives 0.
                    try {
                        appSwitch = Integer.parseInt(pushCommandMode.getContent());
                    } catch (Exception unused) {
                    }
                    IGetAppNotificationCallBackService pushGetAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                    if (pushGetAppNotificationCallBack != null) {
                        pushGetAppNotificationCallBack.onGetAppNotificationSwitch(pushCommandMode.getResultCode(), appSwitch);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            error = He72594ad._se_v1("").intern();
        }
        Logger.error(error);
    }

    /**
     * Static bridge that lets the anonymous Runnable below reach the private dispatchCommand.
     */
    public static void dispatchCommandFrom(CommandHandler commandHandler, PushCommandMode pushCommandMode, PushService pushService) {
        commandHandler.dispatchCommand(pushCommandMode, pushService);
    }

    @Override
    public void handleMessage(final Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        // Messages that are null or of any type other than 4105 are ignored, which makes the cast
        // below to PushCommandMode depend on that type check.
        if (baseMode != null && baseMode.getType() == 4105) {
            final PushCommandMode pushCommandMode = (PushCommandMode) baseMode;
            StringBuilder sb = new StringBuilder();
            sb.append(He72594ad._se_v1("").intern());
            sb.append(pushCommandMode.toString());
            Logger.debug(sb.toString());
            // Dispatch runs on TaskExecutor rather than the caller's thread, and
            // PushService.getInstance() is read when the task runs, not when the message arrives.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CommandHandler.dispatchCommandFrom(CommandHandler.this, pushCommandMode, PushService.getInstance());
                }
            });
        }
    }
}
