package com.huawei.updatesdk.manager.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.updatesdk.core.base.utils.net.NetworkUtil;

/** Whether the store address may be asked for: a network is up, and a cached answer needs a key. */
public final class NetworkUtils {
    public static boolean isRequestAllowed(Context context, String key, boolean shouldCache) {
        return NetworkUtil.isAvailable(context) && (!shouldCache || !TextUtils.isEmpty(key));
    }
}
