package com.xiaomi.push;

import android.os.Build;

import java.util.UUID;

/** Device facts for the uploader: build kind and a per-install device id. */
public final class DeviceUtils {
    private static String deviceId;

    /** True on a release ("user") build, where records are batched more slowly. */
    public static boolean isUserBuild() {
        return "user".equals(Build.TYPE);
    }

    /** The device id recorded with each record, made once per process. */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
