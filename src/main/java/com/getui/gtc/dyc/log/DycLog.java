/*
 * Wraps one Logger shared by the whole process, with logcat output off and its own tag, file
 * property and file name suffix. The static methods reach it through InstanceHolder, so the first
 * call builds the Logger from GtcProvider.context(), and a context must be set before any logging
 * happens.
 */
package com.getui.gtc.dyc.log;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class DycLog {
    private Logger logger;

    private DycLog() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(He72594ad._se_v1("").intern());
        logger.setFileEnableProperty(He72594ad._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(He72594ad._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static Logger getLogger() {
        return InstanceHolder.getInstance().logger;
    }

    public static void logError(String text) {
        InstanceHolder.getInstance().logger.e(text);
    }

    public static void logWarning(Throwable tr) {
        InstanceHolder.getInstance().logger.w(tr);
    }

    public static void logException(Throwable tr) {
        InstanceHolder.getInstance().logger.e(tr);
    }

    public static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first used; JVM class initialization makes that
         * creation thread-safe.
         */
        private static DycLog instance = new DycLog();

        public static DycLog getInstance() {
            return instance;
        }
    }
}
