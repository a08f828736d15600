/*
 * Adds, removes or queries an alias for a push ID, as a BasePlatformRequest whose operation field
 * picks the action (0, 1 or 2). The last alias set is kept in preferences per package. A
 * per-package, per-operation flag forces a remote call until a response with the success code
 * arrives. Query (operation 2) answers from the stored alias and sends no Intent. Every status
 * goes to the target package through PlatformMessageSender.
 */
package com.meizu.cloud.pushsdk.platform.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.error.PushApiError;
import com.meizu.cloud.pushsdk.networking.http.HttpCall;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SubAliasRequest extends BasePlatformRequest {

    /**
     * Keys are pushPackage, a separator string and the operation. Entries are set to true before a
     * remote call and to false only after a response carrying the success code.
     */
    private final Map<String, Boolean> aliasFlags = new HashMap<String, Boolean>();
    private int operation;
    private String alias;
    private String pushId;

    /**
     * Leaves appId, appKey and pushId null, so isParamsValid stays false until the setters fill
     * them.
     */
    public SubAliasRequest(Context context, PushRequestFactory api, ScheduledExecutorService executor) {
        this(context, null, null, null, api, executor);
    }

    public SubAliasRequest(Context context, PushRequestFactory api, ScheduledExecutorService executor,
                           boolean verifyPackage) {
        this(context, api, executor);
        this.verifyPackage = verifyPackage;
    }

    public SubAliasRequest(Context context, String appId, String appKey, PushRequestFactory api,
                           ScheduledExecutorService executor) {
        super(context, appId, appKey, api, executor);
    }

    public SubAliasRequest(Context context, String appId, String appKey, String pushId, PushRequestFactory api,
                           ScheduledExecutorService executor) {
        this(context, appId, appKey, api, executor);
        this.pushId = pushId;
    }

    private void putAliasFlag(boolean status) {
        aliasFlags.put(pushPackage + He72594ad._se_v1("")
                .intern() + operation, status);
    }

    /**
     * Alias storage falls back to the app's own package when pushPackage is empty, so the same key
     * is used by save and load.
     */
    private void saveAlias(String aliasStr) {
        String packageName = TextUtils.isEmpty(pushPackage) ? context.getPackageName() : pushPackage;
        PreferenceUtil.putAlias(context, packageName, aliasStr);
    }

    private String loadAlias() {
        String packageName = TextUtils.isEmpty(pushPackage) ? context.getPackageName() : pushPackage;
        return PreferenceUtil.getAlias(context, packageName);
    }

    // A missing flag counts as set
    private boolean isAliasFlagSet() {
        Boolean flag = aliasFlags.get(pushPackage + He72594ad._se_v1("")
                .intern() + operation);
        return flag == null || flag.booleanValue();
    }

    /**
     * True only when the request is disabled and pushPackage equals one particular string. Only
     * then is the stored alias overwritten before the remote call.
     */
    private boolean isPackageUnset() {
        return !enabled && He72594ad._se_v1("")
                .intern()
                .equals(pushPackage);
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        // The cast requires every status passed in to be a SubAliasStatus, which all builders here
        // produce.
        sendSubAliasStatus((SubAliasStatus) status);
    }

    public void sendSubAliasStatus(SubAliasStatus subAliasStatus) {
        String packageName = TextUtils.isEmpty(pushPackage) ? context.getPackageName() : pushPackage;
        PlatformMessageSender.sendSubAlias(context, packageName, subAliasStatus);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean isParamsValid() {
        // Checks all three fields. createParamStatus reports the first empty one in the order
        // appId, appKey, pushId.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushId);
    }

    @Override
    public BasicPushStatus buildParamStatus() {
        return createParamStatus();
    }

    @Override
    public Intent buildIntent() {
        Intent request = null;
        // Operation 2 gets no Intent, so the base class sends nothing for a query.
        if (operation != 2) {
            request = new Intent();
            request.putExtra(He72594ad._se_v1("")
                    .intern(), appId);
            request.putExtra(He72594ad._se_v1("")
                    .intern(), appKey);
            request.putExtra(He72594ad._se_v1("")
                    .intern(), context.getPackageName());
            request.putExtra(He72594ad._se_v1("")
                    .intern(), pushId);
            request.putExtra(He72594ad._se_v1("")
                    .intern(), getRequestType());
            request.putExtra(He72594ad._se_v1("")
                    .intern(), operation);
            request.putExtra(He72594ad._se_v1("")
                    .intern(), alias);
        }
        return request;
    }

    @Override
    public BasicPushStatus buildRemoteStatus() {
        return requestRemoteAlias();
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public BasicPushStatus buildLocalStatus() {
        return createLocalStatus();
    }

    @Override
    public int getRequestType() {
        return 8;
    }

    public SubAliasStatus createParamStatus() {
        SubAliasStatus status = new SubAliasStatus();
        status.setCode(He72594ad._se_v1("")
                .intern());
        String message = null;
        if (TextUtils.isEmpty(appId)) {
            message = He72594ad._se_v1("")
                    .intern();
        } else if (TextUtils.isEmpty(appKey)) {
            message = He72594ad._se_v1("")
                    .intern();
        } else if (TextUtils.isEmpty(pushId)) {
            message = He72594ad._se_v1("")
                    .intern();
        } else {
            // With all fields present, the status keeps its code but has no message.
            return status;
        }
        status.setMessage(message);
        return status;
    }

    public SubAliasStatus requestRemoteAlias() {
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        // pushId and the empty message survive only when no remote call is made. A successful call
        // replaces the whole object.
        subAliasStatus.setPushId(pushId);
        subAliasStatus.setMessage("");
        HttpCall call = null;
        String s = He72594ad._se_v1("")
                .intern();
        switch (operation) {
            case 1:
                // Operation 1 calls out when an alias is stored or the flag is still set.
                // Otherwise it answers locally with the success code and an empty alias.
                if ((!TextUtils.isEmpty(loadAlias()) || isAliasFlagSet())) {
                    putAliasFlag(true);
                    if (isPackageUnset()) {
                        saveAlias("");
                    }
                    call = api.buildLogRequest(appId, appKey, pushId, alias);
                } else {
                    subAliasStatus.setCode(s);
                    subAliasStatus.setAlias("");
                }
                break;
            case 0:
                // alias must be non-null here. The call is skipped only if the stored alias
                // matches and the flag is cleared, e.g. alias "a" stored as "a" with flag false
                // gives a local success.
                if (!alias.equals(loadAlias()) || isAliasFlagSet()) {
                    putAliasFlag(true);
                    if (isPackageUnset()) {
                        saveAlias(alias);
                    }
                    call = api.buildPushRequest(appId, appKey, pushId, alias);
                } else {
                    subAliasStatus.setCode(s);
                    subAliasStatus.setAlias(alias);
                }
                break;
            case 2:
                // Query never calls out, and it answers with the stored alias and the success
                // code.
                subAliasStatus.setAlias(loadAlias());
                subAliasStatus.setCode(s);
                break;
        }
        if (call != null) {
            if (call.isSuccessful()) {
                subAliasStatus = new SubAliasStatus((String) call.getResult());
                DebugLogger.e(He72594ad._se_v1("")
                        .intern(), He72594ad._se_v1("")
                        .intern() + subAliasStatus);
                // Clearing the flag lets the next identical request skip the network.
                if (s.equals(subAliasStatus.getCode())) {
                    putAliasFlag(false);
                }
            } else {
                PushApiError error = call.getError();
                if (error.getErrorBody() != null) {
                    DebugLogger.e(He72594ad._se_v1("")
                            .intern(), He72594ad._se_v1("")
                            .intern() + error.getErrorCode() + He72594ad._se_v1("")
                            .intern() + error.getErrorBody());
                }
                // On failure the flag stays true, so the next request retries the call. The HTTP
                // error code becomes the status code, and the base class then judges it.
                subAliasStatus.setCode(String.valueOf(error.getErrorCode()));
                subAliasStatus.setMessage(error.getErrorMessage());
                DebugLogger.e(He72594ad._se_v1("")
                        .intern(), He72594ad._se_v1("")
                        .intern() + subAliasStatus);
            }
        }
        return subAliasStatus;
    }

    public SubAliasStatus createLocalStatus() {
        SubAliasStatus status = null;
        // Only queries get a local status. The base class delivers it before sending Intents, and
        // the other operations return null.
        if (operation == 2) {
            status = new SubAliasStatus();
            status.setCode(He72594ad._se_v1("")
                    .intern());
            status.setPushId(pushId);
            status.setAlias(loadAlias());
            status.setMessage(He72594ad._se_v1("")
                    .intern());
        }
        return status;
    }
}
