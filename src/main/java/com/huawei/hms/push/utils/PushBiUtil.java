package com.huawei.hms.push.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.common.internal.ResponseErrorCode;

/** Records the end of a push API call (logged; no analytics service here). */
public class PushBiUtil {
    public static void reportExit(Context context, String uri, ResponseErrorCode responseErrorCode) {
        Log.i("PushBiUtil", uri + " " + responseErrorCode.getErrorCode());
    }
}
