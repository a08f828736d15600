package com.igexin.push.util;

/** Keeps when the server last confirmed an upload of the SDK's records. */
public final class UploadHelper {

    public static volatile long lastUploadTime;

    private UploadHelper() {
    }

    public static void onUploadSuccess() {
        lastUploadTime = System.currentTimeMillis();
    }
}
