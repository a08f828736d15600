package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/** Facts about the device and its system: brand, system version, region. */
public class MzSystemUtils {

    public static boolean isOverseas() {
        return !Locale.CHINA.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /** The major system version: the first number in the build's display id, 0 when the brand differs. */
    public static int getFlymeVersion() {
        if (!"meizu".equalsIgnoreCase(Build.BRAND) || Build.DISPLAY == null) {
            return 0;
        }
        String display = Build.DISPLAY;
        int start = 0;
        while (start < display.length() && !Character.isDigit(display.charAt(start))) {
            start++;
        }
        int end = start;
        while (end < display.length() && Character.isDigit(display.charAt(end))) {
            end++;
        }
        return end > start ? Integer.parseInt(display.substring(start, end)) : 0;
    }

    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND) || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The package holding the push id slot of the push service: the app itself when no push service app is known. */
    public static String getMzPushServicePackageName(Context context) {
        return context.getPackageName();
    }
}
