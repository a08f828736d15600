/*
 * Clears notifications posted for a push package, in one of three modes picked by actionType: 0
 * clears all of the package's notifications, 1 clears the given notification ids, and 2 clears by
 * the tag held in extraValue. Callers set the action and its argument through the setters before
 * the base request runs. isParamsValid gates the request, and buildIntent and buildExtraIntents
 * describe it as intents, one per id for action 1. buildRemoteStatus does the clearing itself. No
 * status is reported: every status builder returns null and handleStatus does nothing.
 */
package com.meizu.cloud.pushsdk.platform.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.resource.NotificationUtil;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotificationPlatform extends BasePlatformRequest {
    /**
     * Selects the clearing mode; it stays 0, which clears the whole package, when never set.
     */
    private int actionType;
    /**
     * Notification tag, read only for action 2.
     */
    private String extraValue;
    private int[] targetIds;

    public NotificationPlatform(Context context, String appId, String appKey, PushRequestFactory pushRequestFactory, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, pushRequestFactory, scheduledExecutorService);
        // The request is enabled only where MinSdkChecker reports small-icon drawable support; the
        // same check decides in buildRemoteStatus whether action 0 also clears every notification.
        this.enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    public NotificationPlatform(Context context, ScheduledExecutorService scheduledExecutorService, boolean verifyPackage) {
        // Passes null appId, appKey and request factory; only the context, executor and
        // package-verify flag are supplied.
        this(context, null, null, null, scheduledExecutorService);
        this.verifyPackage = verifyPackage;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    /**
     * Calling this with no arguments stores an empty array, which isParamsValid rejects for action
     * 1.
     */
    public void setTargetIds(int... targetIds) {
        this.targetIds = targetIds;
    }

    // Action 0 needs nothing more, action 1 needs target ids, action 2 needs an extra value.
    @Override
    public boolean isParamsValid() {
        boolean z = true;
        if (this.actionType == 0)
            return true;
        int[] iArr = this.targetIds;
        // Example: action 1 with ids {3, 7} skips this block and returns true. Action 1 with null
        // or empty ids enters it and fails the action-2 test, giving false. Any action other than
        // 0, 1 or 2 also gives false.
        if (iArr == null || iArr.length <= 0 || this.actionType != 1) {
            if (this.actionType != 2 || TextUtils.isEmpty(this.extraValue)) {
                z = false;
            } else {
                return true;
            }
        }
        return z;
    }

    @Override
    public BasicPushStatus buildParamStatus() {
        return null;
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        String packageName = this.context.getPackageName();
        intent.putExtra(He72594ad._se_v1("").intern(), packageName);
        int requestType = getRequestType();
        intent.putExtra(He72594ad._se_v1("").intern(), requestType);
        int i = this.actionType;
        intent.putExtra(He72594ad._se_v1("").intern(), i);
        int i2 = this.actionType;
        // Only action 2 carries the tag extra.
        if (i2 == 2)
            intent.putExtra(He72594ad._se_v1("").intern(), this.extraValue);
        // Action 1 yields no single intent; its requests come one per id from buildExtraIntents.
        return i2 == 1 ? null : intent;
    }

    @Override
    public Intent[] buildExtraIntents() {
        int[] iArr = this.targetIds;
        Intent[] intentArr = null;
        // Null ids give a null array, and an empty id array gives an empty array.
        if (iArr != null) {
            intentArr = new Intent[iArr.length];
            for (int i = 0; i < this.targetIds.length; i++) {
                StringBuilder sb = new StringBuilder();
                sb.append(He72594ad._se_v1("").intern());
                sb.append(this.targetIds[i]);
                sb.append(He72594ad._se_v1("").intern());
                DebugLogger.i(He72594ad._se_v1("").intern(), sb.toString());
                Intent intent = new Intent();
                String packageName = this.context.getPackageName();
                intent.putExtra(He72594ad._se_v1("").intern(), packageName);
                int requestType = getRequestType();
                intent.putExtra(He72594ad._se_v1("").intern(), requestType);
                int i2 = this.actionType;
                intent.putExtra(He72594ad._se_v1("").intern(), i2);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(this.targetIds[i]);
                // The id goes in as its decimal string, so 7 becomes "7", not as an int extra.
                intent.putExtra(He72594ad._se_v1("").intern(), sb2.toString());
                intentArr[i] = intent;
            }
        }
        return intentArr;
    }

    @Override
    public BasicPushStatus buildRemoteStatus() {
        int i = this.actionType;
        String tag = He72594ad._se_v1("").intern();
        if (i != 0) {
            if (i == 1) {
                int[] iArr = this.targetIds;
                if (iArr != null) {
                    // Each id is cleared separately for the push package; null ids clear nothing.
                    for (int i2 : iArr) {
                        DebugLogger.e(tag, He72594ad._se_v1("").intern() + i2);
                        NotificationUtil.clearNotificationById(this.context, this.pushPackage, i2);
                    }
                }
            } else if (i == 2) {
                NotificationUtil.clearNotificationByTag(this.context, this.pushPackage, this.extraValue);
            }
        } else {
            // Without small-icon drawable support, every notification is cleared first, and then
            // the package's own notifications are cleared as well.
            if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                DebugLogger.e(tag, He72594ad._se_v1("").intern());
                NotificationUtil.clearAllNotifications(this.context);
            }
            NotificationUtil.clearPackageNotifications(this.context, this.pushPackage);
        }
        return null;
    }

    @Override
    public BasicPushStatus buildLocalStatus() {
        return null;
    }

    @Override
    public int getRequestType() {
        // Fixed request type code written into both intent builders.
        return 64;
    }
}
