package com.huawei.hms.support.log.common;

/** Base64 decoding; bad input throws IllegalArgumentException. */
public class Base64 {
    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
