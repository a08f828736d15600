package com.meizu.cloud.pushsdk.platform;

/** The stored push id in the form compared with the device id: without surrounding blanks. */
public class PushIdConverter {

    public static String convert(String pushId) {
        return pushId == null ? null : pushId.trim();
    }
}
