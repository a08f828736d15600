/*
 * Registers an app for push and returns a RegisterStatus holding its push id and the seconds left
 * until expiry. doRegister reuses the push id cached in preferences for the package while that id
 * still matches the device id and has not expired. Otherwise it clears the cache and sends a
 * register request through this.api, then caches any returned id with an absolute expiry time.
 * While the device id is still empty it schedules up to three retries: a task on the retry
 * executor reads the device id and posts message 0 to a main-looper handler, which calls execute()
 * again. Statuses reach the package through PlatformMessageSender.
 */
package com.meizu.cloud.pushsdk.platform.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.base.DeviceIdUtil;
import com.meizu.cloud.pushsdk.networking.error.PushApiError;
import com.meizu.cloud.pushsdk.networking.http.HttpCall;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdConverter;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.tasks.concurrent.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterPlatform extends BasePlatformRequest {
    /**
     * Retries made so far for a missing device id; reset to 0 once a server request is sent.
     */
    private int retryCount = 0;
    private Handler handler;
    private ScheduledExecutorService retryExecutor;

    public RegisterPlatform(Context context, PushRequestFactory pushRequestFactory, ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, pushRequestFactory, scheduledExecutorService);
        // Only this constructor, and the one delegating to it, creates the retry executor and
        // handler that scheduleRetry uses.
        retryExecutor = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 0) {
                    // Message 0 is the retry signal posted by scheduleRetry; execute() is called
                    // from the main looper.
                    RegisterPlatform.this.execute();
                }
            }
        };
    }

    public RegisterPlatform(Context context, PushRequestFactory pushRequestFactory, ScheduledExecutorService scheduledExecutorService, boolean verifyPackage) {
        this(context, pushRequestFactory, scheduledExecutorService);
        this.verifyPackage = verifyPackage;
    }

    public RegisterPlatform(Context context, String appId, String appKey, PushRequestFactory pushRequestFactory, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, pushRequestFactory, scheduledExecutorService);
    }

    /**
     * Static accessor the retry task uses to reach the handler.
     */
    public static Handler getHandler(RegisterPlatform registerPlatform) {
        return registerPlatform.handler;
    }

    // A push id is stale when it does not start with the device id or its expire time (seconds) has passed.
    private boolean isExpired(String deviceId, String pushId, int expireTime) {
        return TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(pushId) || !pushId.startsWith(deviceId) || System.currentTimeMillis() / 1000 > ((long) expireTime);
    }

    public void scheduleRetry(long delaySeconds) {
        retryExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // The device id read here is discarded, so doRegister reads it again on the next
                // attempt.
                DeviceIdUtil.getDeviceId(RegisterPlatform.this.context);
                getHandler(RegisterPlatform.this).sendEmptyMessage(0);
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
        // The cast expects every status handled here to be a RegisterStatus; any other subtype
        // throws ClassCastException.
        sendStatus((RegisterStatus) basicPushStatus);
    }

    public void sendStatus(RegisterStatus registerStatus) {
        // Falls back to the app's own package name when no push package is set.
        PlatformMessageSender.sendRegisterStatus(this.context, !TextUtils.isEmpty(this.pushPackage) ? this.pushPackage : this.context.getPackageName(), registerStatus);
    }

    @Override
    public boolean isParamsValid() {
        DebugLogger.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + MzSystemUtils.isBrandMeizu(this.context));
        // Both appId and appKey must be non-empty.
        return (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey)) ? false : true;
    }

    public boolean isPushIdExpired(String pushId, int expireTime) {
        String deviceId = DeviceIdUtil.getDeviceId(this.context);
        boolean isExpired = isExpired(deviceId, pushId, expireTime);
        if (isExpired) {
            // A stale raw id gets a second check in its PushIdConverter form. The id is treated as
            // expired only if that form is stale too.
            return isExpired(deviceId, PushIdConverter.convert(pushId), expireTime);
        }
        return isExpired;
    }

    @Override
    public BasicPushStatus buildParamStatus() {
        return createParamStatus();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        String appId = this.appId;
        intent.putExtra(He72594ad._se_v1("").intern(), appId);
        String appKey = this.appKey;
        intent.putExtra(He72594ad._se_v1("").intern(), appKey);
        String packageName = this.context.getPackageName();
        intent.putExtra(He72594ad._se_v1("").intern(), packageName);
        int requestType = getRequestType();
        intent.putExtra(He72594ad._se_v1("").intern(), requestType);
        return intent;
    }

    @Override
    public BasicPushStatus buildRemoteStatus() {
        return doRegister();
    }

    @Override
    public BasicPushStatus buildLocalStatus() {
        return createNullStatus();
    }

    @Override
    public int getRequestType() {
        return 2;
    }

    public RegisterStatus createParamStatus() {
        RegisterStatus registerStatus = new RegisterStatus();
        // The code is always set. A message is added only for the first missing field, with appId
        // checked before appKey; with both present the status has no message.
        registerStatus.setCode(He72594ad._se_v1("").intern());
        String message;
        if (TextUtils.isEmpty(this.appId)) {
            message = He72594ad._se_v1("").intern();
        } else if (TextUtils.isEmpty(this.appKey)) {
            message = He72594ad._se_v1("").intern();
        } else {
            return registerStatus;
        }
        registerStatus.setMessage(message);
        return registerStatus;
    }

    public RegisterStatus createNullStatus() {
        // Always null, so registration builds no local status.
        return null;
    }

    public RegisterStatus doRegister() {
        RegisterStatus registerStatus = new RegisterStatus();
        // Both the id and its expiry are cached per push package.
        String pushId = PreferenceUtil.getPushId(this.context, this.pushPackage);
        int expireTime = PreferenceUtil.getPushIdExpireTime(this.context, this.pushPackage);
        if (!isPushIdExpired(pushId, expireTime)) {
            registerStatus.setCode(He72594ad._se_v1("").intern());
            registerStatus.setMessage(He72594ad._se_v1("").intern());
            registerStatus.setPushId(pushId);
            // The stored expiry is in absolute seconds: a stored 1000600 with the current time at
            // 1000000 reports 600 seconds left.
            registerStatus.setExpireTime((int) (expireTime - (System.currentTimeMillis() / 1000)));
        } else {
            // The cached id is cleared before any retry or request, so a failed attempt leaves no
            // stale id behind.
            PreferenceUtil.putPushId(this.context, "", this.pushPackage);
            String deviceId = DeviceIdUtil.getDeviceId(this.context);
            boolean empty = TextUtils.isEmpty(deviceId);
            String tag = He72594ad._se_v1("").intern();
            if (empty && this.retryCount < 3) {
                // No device id yet: retry later with a growing delay
                DebugLogger.i(tag, He72594ad._se_v1("").intern() + this.retryCount * 10 + He72594ad._se_v1("").intern());
                // Delays are 0, 10 and 20 seconds for retryCount 0, 1 and 2. On a fourth pass with
                // still no device id, the request goes out with the empty id.
                scheduleRetry((long) (this.retryCount * 10));
                retryCount = retryCount + 1;
                registerStatus.setCode(He72594ad._se_v1("").intern());
                registerStatus.setMessage(He72594ad._se_v1("").intern());
            } else {
                // Resetting here lets a later device-id gap retry three more times.
                this.retryCount = 0;
                HttpCall httpCall = this.api.buildRegisterRequest(this.appId, this.appKey, deviceId);
                boolean success = httpCall.isSuccessful();
                String logPrefix = He72594ad._se_v1("").intern();
                if (success) {
                    registerStatus = new RegisterStatus((String) httpCall.getResult());
                    DebugLogger.e(tag, logPrefix + registerStatus);
                    if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                        // Only a non-empty id is cached. Its expiry is stored as the current time
                        // plus the server's seconds, so 1000000 plus 3600 stores 1003600.
                        PreferenceUtil.putPushId(this.context, registerStatus.getPushId(), this.pushPackage);
                        PreferenceUtil.putPushIdExpireTime(this.context, (int) ((System.currentTimeMillis() / 1000) + registerStatus.getExpireTime()), this.pushPackage);
                    }
                } else {
                    PushApiError error = httpCall.getError();
                    if (error.getErrorDetail() != null) {
                        DebugLogger.e(tag, He72594ad._se_v1("").intern() + error.getErrorCode() + He72594ad._se_v1("").intern() + error.getErrorDetail());
                    }
                    // On failure the status takes the error's numeric code and its message instead
                    // of a push id.
                    registerStatus.setCode(String.valueOf(error.getErrorCode()));
                    registerStatus.setMessage(error.getErrorMessage());
                    DebugLogger.e(tag, logPrefix + registerStatus);
                }
            }
        }

        return registerStatus;
    }
}
