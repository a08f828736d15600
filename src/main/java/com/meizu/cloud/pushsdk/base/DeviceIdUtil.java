package com.meizu.cloud.pushsdk.base;

import android.content.Context;
import android.provider.Settings;

/** The device id that push ids start with: the system's Android id, empty while there is none. */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
