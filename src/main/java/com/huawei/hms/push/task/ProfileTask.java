/*
 * Completes a void deferred task from a push request's reply: error code zero finishes it with a
 * null result, and any other code fails it with an ApiException. The exit is reported in both
 * cases.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.DeferredTask;

public class ProfileTask extends BaseVoidTask {
    public ProfileTask(String uri, String params, String transactionId) {
        super(uri, params, transactionId);
    }

    @Override
    public void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String body, DeferredTask<Void> completion) {
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            completion.setResult(null);
        } else {
            HMSLog.e(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern() + responseErrorCode.getErrorCode());
            // ErrorEnum maps codes it does not recognise to ERROR_UNKNOWN; for those, the raw code
            // and reason are wrapped in a Status so the caller still sees them.
            ErrorEnum error = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            if (error != ErrorEnum.ERROR_UNKNOWN) {
                completion.setException(error.toApiException());
            } else {
                completion.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // This runs after both branches, so the exit is reported for successes and failures alike.
        PushBiUtil.reportExit(pushClient.getContext(), getUri(), responseErrorCode);
    }

    @Override
    public int getApiLevel() {
        return 2;
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }
}
