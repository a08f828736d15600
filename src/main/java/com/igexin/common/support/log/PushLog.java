package com.igexin.common.support.log;

import com.igexin.log.LogUtil;

/** The SDK's log, as the support classes call it. */
public final class PushLog {

    private PushLog() {
    }

    public static void logMessage(String message) {
        LogUtil.log(message);
    }

    public static void logFormat(String format, Object[] args) {
        LogUtil.log(format, args);
    }
}
