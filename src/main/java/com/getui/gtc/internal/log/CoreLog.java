/*
 * Core log entry points that all forward to one Logger, built with logcat output off. The holder
 * class builds it on the first log call.
 */
package com.getui.gtc.internal.log;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/** The GTC core's log, after the pattern of DimLog and DycLog: a holder singleton with a Logger. */
public final class CoreLog {
    private final Logger logger = new Logger(GtcProvider.context());

    private CoreLog() {
        logger.setLogcatEnable(false);
        logger.setStackOffset(1);
    }

    public static void log(String msg) {
        Holder.instance.logger.d(msg);
    }

    /**
     * log and debug of a message make the same debug-level call.
     */
    public static void debug(String msg) {
        Holder.instance.logger.d(msg);
    }

    /**
     * Despite its name, debug of a Throwable logs at warning level, like warn and logWarning.
     */
    public static void debug(Throwable tr) {
        Holder.instance.logger.w(tr);
    }

    public static void warn(Throwable tr) {
        Holder.instance.logger.w(tr);
    }

    public static void logWarning(Throwable tr) {
        Holder.instance.logger.w(tr);
    }

    public static void error(Throwable tr) {
        Holder.instance.logger.e(tr);
    }

    private static final class Holder {
        private static final CoreLog instance = new CoreLog();
    }
}
