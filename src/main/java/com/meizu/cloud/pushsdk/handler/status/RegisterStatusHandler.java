/*
 * Turns a registration-status intent into a RegisterStatus and hands it to the callback's
 * onRegisterStatus. While parsing, it stores the push ID and an absolute expiry time for this
 * app's package. handleParsedMessage also schedules a background refresh of the push ID cached for
 * the push service package. Parsing reads either a string extra decoded by StatusParser or a
 * serializable extra, so the preference writes happen during parsing rather than on notification.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.thread.CachedExecutor;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

/**
 * @Description 注册状态处理器
 */
public class RegisterStatusHandler extends BaseMessageHandler {

    public RegisterStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    /**
     * Does anything only when the refresh-required flag for the push service package is set. The
     * flag is cleared first, so later calls do nothing until the flag is set again, even if no
     * push ID ends up written.
     */
    private void refreshPushState() {
        // 需要刷新时清除标记，若push服务下尚未缓存pushid，则写入当前pushid
        String packageName = MzSystemUtils.getMzPushServicePackageName(getContext());
        if (PreferenceUtil.isPushIdRefreshRequired(getContext(), packageName)) {
            PreferenceUtil.setPushIdRefreshRequired(getContext(), packageName, false);
            String cachePushId = PreferenceUtil.getServicePushId(getContext(), packageName);
            if (!TextUtils.isEmpty(cachePushId)) {
                // A push ID already cached for the service is kept; only an empty cache gets
                // filled.
                return;
            }
            // An empty push ID from the base class leaves the cache empty, with the flag already
            // cleared.
            String pushId = getPushId();
            if (!TextUtils.isEmpty(pushId)) {
                PreferenceUtil.putServicePushId(getContext(), packageName, pushId);
            }
        }

    }

    @Override
    public int getMessageType() {
        // Type code for registration status, distinct from the other status handlers' 256, 1024,
        // 2048, 4096 and 16384.
        return 512;
    }

    /**
     * 在线程中重新检查并缓存pushid
     */
    public void refreshAfterRegister(final RegisterStatus status) {
        // The preference reads and writes in refreshPushState run on the shared cached executor,
        // not on the caller's thread.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runRefreshTask(RegisterStatusHandler.this);
            }
        });
    }

    public static void runRefreshTask(RegisterStatusHandler handler) {
        handler.refreshPushState();
    }

    public void notifyRegisterStatus(RegisterStatus registerStatus, NotificationListener listener) {
        // A null status or a missing callback drops the notification without calling anything.
        if (getCallback() != null && registerStatus != null) {
            getCallback().onRegisterStatus(getContext(), registerStatus);
        }
    }

    @Override
    public void handleMessage(Object object, NotificationListener notificationListener) {
        notifyRegisterStatus((RegisterStatus)object, notificationListener);
    }

    @Override
    public boolean isMatchingIntent(Intent intent) {
        DebugLogger.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the method read by getIntentMethod must equal their constants; any
        // other intent returns false.
        if(He72594ad._se_v1("").intern().equals(action)) {
            String messageType = getIntentMethod(intent);
            if(He72594ad._se_v1("").intern().equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseRegisterStatus(intent);
    }

    @Override
    public void handleParsedMessage(Object parsedObj) {
        refreshAfterRegister((RegisterStatus)parsedObj);
    }

    public RegisterStatus parseRegisterStatus(Intent intent) {
        RegisterStatus status;
        String content = intent.getStringExtra(He72594ad._se_v1("").intern());
        // A non-empty string extra wins; otherwise the status comes from the serialized extra.
        if (!TextUtils.isEmpty(content)) {
            status  = StatusParser.parseRegisterStatus(content);
        } else {
            status = (RegisterStatus) intent.getSerializableExtra(He72594ad._se_v1("").intern());
        }

        if (!TextUtils.isEmpty(status.getPushId())) {
            PreferenceUtil.putPushId(getContext(), status.getPushId(), getContext().getPackageName());
            // The status gives expiry as seconds from now, so current epoch seconds are added. For
            // example, 5,000,000 ms now gives 5,000 s, plus 600 gives 5,600, which is then
            // narrowed to int for storage.
            long expireTime = System.currentTimeMillis() / 1000 + status.getExpireTime();
            PreferenceUtil.putPushIdExpireTime(getContext(), (int) expireTime, getContext().getPackageName());
        }
        return status;
    }
}
