/*
 * Routes the SDK's log calls through one GtcLog whose Logger is built from the provider context,
 * with logcat output off and a stack offset of one. The static methods map onto the Logger's
 * levels: logDebug(String) and logMessage go to d, warnings go to w, failures and errors go to e,
 * and the Throwable form of logDebug is logged at w.
 */
package com.getui.gtc.util.log;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/** The GTC SDK's log, after the pattern of DimLog and DycLog: a holder singleton with a Logger. */
public final class GtcLog {
    /**
     * Built when LoggerHolder first loads, on the first log call, so GtcProvider.context() must be
     * ready by then.
     */
    public final Logger logger = new Logger(GtcProvider.context());

    private GtcLog() {
        logger.setLogcatEnable(false);
        logger.setStackOffset(1);
    }

    public static void logDebug(String msg) {
        LoggerHolder.getInstance().logger.d(msg);
    }

    public static void logDebug(Throwable tr) {
        LoggerHolder.getInstance().logger.w(tr);
    }

    public static void logInfo(String msg) {
        LoggerHolder.getInstance().logger.i(msg);
    }

    public static void logMessage(String msg) {
        LoggerHolder.getInstance().logger.d(msg);
    }

    public static void logWarn(String msg) {
        LoggerHolder.getInstance().logger.w(msg);
    }

    public static void logWarning(Throwable tr) {
        LoggerHolder.getInstance().logger.w(tr);
    }

    public static void logFailure(String msg) {
        LoggerHolder.getInstance().logger.e(msg);
    }

    public static void logError(Throwable tr) {
        LoggerHolder.getInstance().logger.e(tr);
    }

    public static void logException(Throwable tr) {
        LoggerHolder.getInstance().logger.e(tr);
    }

    public static final class LoggerHolder {
        /**
         * Class initialisation runs this once, even when the first log calls come from several
         * threads at the same time.
         */
        private static final GtcLog instance = new GtcLog();

        public static GtcLog getInstance() {
            return instance;
        }
    }
}
