/*
 * Runs one push platform request through three paths: report bad parameters, hand the work to a
 * push service found on the device by sending it Intents, or fall back to a remote status built by
 * the subclass. A subclass provides the Intents, the statuses for each path and handleStatus,
 * which delivers a status to its receiver. resolveServiceName records the chosen service package
 * in servicePackage, and sendIntent and isDifferentPackage later read it. The result of
 * processRequest says whether the final status counts as a failure, and execute runs it either on
 * the executor or on the calling thread.
 */
package com.meizu.cloud.pushsdk.platform.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushCompletionNotifier;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BasePlatformRequest<T extends BasicPushStatus> {

    public final PushRequestFactory api;
    /**
     * Null until resolveServiceName finds a service, and kept from the last successful lookup.
     * sendIntent targets this package and isDifferentPackage compares the app's own package
     * against it.
     */
    private String servicePackage = null;
    /**
     * When null, execute runs processRequest on the calling thread and returns its real result.
     */
    private ScheduledExecutorService executor;
    public String appId;
    public String appKey;
    public final Context context;
    /**
     * Both enabled and verifyPackage must be true before isServiceAvailable will look for a
     * service.
     */
    public boolean enabled = true;
    public boolean verifyPackage = true;
    public String pushPackage;

    public BasePlatformRequest(Context context, String appId, String appKey, PushRequestFactory api,
                               ScheduledExecutorService executorService) {
        executor = executorService;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.api = api;
    }

    public abstract Intent buildIntent();

    public abstract void handleStatus(T status);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns no extra Intents by default, so processRequest sends only buildIntent's Intent
     * unless a subclass overrides this.
     */
    public Intent[] buildExtraIntents() {
        return null;
    }

    public abstract T buildLocalStatus();

    public abstract T buildRemoteStatus();

    public abstract int getRequestType();

    public abstract boolean isParamsValid();

    public abstract T buildParamStatus();

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPushPackage(String pushPackage) {
        this.pushPackage = pushPackage;
    }

    /**
     * The range is inclusive at both ends: 110000 and 200000 match, 200001 does not.
     */
    private boolean isPushErrorCode(int errorCode) {
        if (errorCode >= 110000 && errorCode <= 200000) {
            return true;
        }
        return false;
    }

    /**
     * An empty code is read as 0 and so counts as failed. Codes 201–599 and 1001–1999 also fail,
     * so "200" passes and "404" fails. A non-numeric code makes Integer.valueOf throw
     * NumberFormatException.
     */
    private boolean isFailedStatus(T status) {
        int statusCode = TextUtils.isEmpty(status.getCode()) ? 0 : Integer.valueOf(status.getCode());
        if (statusCode > 200 && statusCode < 600) {
            return true;
        }
        if (statusCode > 1000 && statusCode < 2000) {
            return true;
        }
        if (statusCode == 0) {
            return true;
        }
        return false;
    }

    /**
     * Always false when verifyPackage is off. If servicePackage was never resolved it is null,
     * which never equals the app's package name, so this returns true.
     */
    private boolean isDifferentPackage() {
        return verifyPackage && !context.getPackageName().equals(servicePackage);
    }

    /**
     * Looks up the service handling the given action, preferring one specific package,
     * otherwise the first match. Remembers the package of the chosen service.
     */
    public String resolveServiceName(Context context, String pushType) {
        String serviceName = null;
        if (!TextUtils.isEmpty(pushType)) {
            Intent intent = new Intent(pushType);
            List<ResolveInfo> receivers = context.getPackageManager()
                    .queryIntentServices(intent, 0);
            if (receivers != null) {
                String s = He72594ad._se_v1("")
                        .intern();
                for (ResolveInfo receiver : receivers) {
                    String packageName = receiver.serviceInfo.packageName;
                    if (s.equals(packageName)) {
                        servicePackage = receiver.serviceInfo.packageName;
                        serviceName = receiver.serviceInfo.name;
                        break;
                    }
                }
                // Falls back to the first match only when no service sits in the preferred
                // package. If pushType is empty or no service matches, servicePackage keeps its
                // previous value and null is returned.
                if (TextUtils.isEmpty(serviceName) && receivers.size() > 0) {
                    servicePackage = receivers.get(0).serviceInfo.packageName;
                    serviceName = receivers.get(0).serviceInfo.name;
                }
            }
        }
        DebugLogger.i(He72594ad._se_v1("")
                .intern(), He72594ad._se_v1("")
                .intern() + servicePackage);
        return serviceName;
    }

    public void sendIntent(Intent intent) {
        try {
            // Any exception from startService is logged and swallowed, so callers get no sign that
            // the Intent failed to start.
            intent.setPackage(servicePackage);
            intent.setAction(He72594ad._se_v1("")
                    .intern());
            context.startService(intent);
            return;
        } catch (Exception e) {
            DebugLogger.e(He72594ad._se_v1("")
                    .intern(), He72594ad._se_v1("")
                    .intern() + e.getMessage());
        }
    }

    public boolean isServiceAvailable() {
        // Because of short-circuiting, resolveServiceName runs, and servicePackage is refreshed,
        // only when both flags are true.
        return verifyPackage && enabled
                && !TextUtils.isEmpty(resolveServiceName(context, He72594ad._se_v1("")
                .intern()));
    }

    public boolean isLocalRequest() {
        // Type 2 or 32 counts as local. SubAliasRequest reports 8, so it is never local.
        return 2 == getRequestType() || 32 == getRequestType();
    }

    // Runs on the executor when one is set, otherwise synchronously
    public boolean execute() {
        // With an executor this returns true at once and the result of processRequest is thrown
        // away.
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    processRequest();
                }
            });
            return true;
        } else {
            return processRequest();
        }
    }

    /**
     * Returns true unless a non-null final status is judged failed by isFailedStatus. A null
     * status, as in local requests on the service path, gives true.
     */
    public boolean processRequest() {
        boolean isAvailable = true;
        BasicPushStatus status;
        // Invalid parameters skip the service and the remote call. The parameter status is handled
        // and then checked for failure at the end.
        if (!isParamsValid()) {
            DebugLogger.e(He72594ad._se_v1("")
                    .intern(), He72594ad._se_v1("")
                    .intern());
            status = buildParamStatus();
            handleStatus((T) status);
        } else if (isServiceAvailable()) {
            DebugLogger.i(He72594ad._se_v1("")
                    .intern(), He72594ad._se_v1("")
                    .intern());
            // Non-local requests may first deliver a subclass-built status before the Intents are
            // sent. SubAliasRequest does this only for its query operation.
            if (!isLocalRequest()) {
                status = buildLocalStatus();
                if (status != null) {
                    DebugLogger.e(He72594ad._se_v1("")
                            .intern(), He72594ad._se_v1("")
                            .intern() + status);
                    handleStatus((T) status);
                }
            } else {
                status = null;
            }
            Intent intent = buildIntent();
            if (intent != null) {
                sendIntent(intent);
            }
            // Each extra Intent goes through sendIntent, so all of them target the same
            // servicePackage.
            Intent[] intents = buildExtraIntents();
            if (intents != null) {
                DebugLogger.e(He72594ad._se_v1("")
                        .intern(), He72594ad._se_v1("")
                        .intern() + intents.length);
                for (Intent aIntent : intents) {
                    sendIntent(aIntent);
                }
            }
            PushCompletionNotifier.notifyCompletion(context);
        } else {
            // Taken when parameters are valid but no usable service exists. The subclass builds
            // the status itself.
            status = buildRemoteStatus();
            DebugLogger.i(He72594ad._se_v1("")
                    .intern(), He72594ad._se_v1("")
                    .intern() + status);
            if (status != null) {
                // For local requests, one specific code ends processing with true, and
                // handleStatus is not called.
                if (isLocalRequest()) {
                    String code = status.getCode();
                    if (He72594ad._se_v1("").intern().equals(code)) {
                        return true;
                    }
                }
                // servicePackage here comes from the last lookup in isServiceAvailable, which may
                // not have run, so an unresolved null package makes this branch deliver the status
                // unconditionally.
                if (isDifferentPackage()) {
                    DebugLogger.e(He72594ad._se_v1("")
                            .intern(), He72594ad._se_v1("")
                            .intern());
                    handleStatus((T) status);
                } else {
                    String code = status.getCode();
                    // An empty code is replaced before parsing so that Integer.valueOf below gets
                    // a value.
                    if (TextUtils.isEmpty(code)) {
                        code = He72594ad._se_v1("").intern();
                    }
                    if (He72594ad._se_v1("").intern().equals(status.getCode())) {
                        handleStatus((T) status);
                    }
                    int codeInt = Integer.valueOf(code);
                    // For example, a code of 150000 is delivered through handleStatus, but 300 is
                    // not delivered on this path.
                    if (isPushErrorCode(codeInt)) {
                        DebugLogger.e(He72594ad._se_v1("")
                                .intern(), He72594ad._se_v1("")
                                .intern() + codeInt + He72594ad._se_v1("")
                                .intern() + status.getMessage());
                        handleStatus((T) status);
                    }
                }
            }
        }
        if (status != null) {
            DebugLogger.e(He72594ad._se_v1("")
                    .intern(), He72594ad._se_v1("")
                    .intern() + status.getCode());
            // Uses the code as it now stands, so a status replaced or changed by the subclass is
            // what decides the result.
            isAvailable = !isFailedStatus((T) status);
        }
        return isAvailable;
    }
}
