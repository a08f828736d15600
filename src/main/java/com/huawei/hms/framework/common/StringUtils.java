package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

/** String helpers of the com.huawei.hms network code. */
public class StringUtils {
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Masks every other half of a message so that it can be reported without its full text. */
    public static String anonymizeMessage(String message) {
        if (message == null || message.isEmpty()) {
            return message;
        }
        int keep = message.length() / 2;
        StringBuilder sb = new StringBuilder(message.substring(0, keep));
        for (int i = keep; i < message.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
