package com.igexin.push.util;

import android.content.Context;
import android.provider.Settings;

import com.igexin.push.core.PushConfig;

/** Device facts for the device-information line (the package and ABI facts are DeviceInfo's). */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The device's Android id, or null before the SDK has its context. */
    public static String getDeviceId() {
        Context context = PushConfig.context;
        return context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getTargetSdkVersion(Context context) {
        return DeviceInfo.getTargetSdkVersion(context);
    }

    public static String getCpuAbi() {
        return DeviceInfo.getCpuAbi();
    }
}
