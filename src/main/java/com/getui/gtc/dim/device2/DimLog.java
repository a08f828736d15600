/*
 * Sends the package's log calls to a single Logger built from GtcProvider.context(). The private
 * constructor configures it once with a tag, a file-enable property and a file name suffix, and
 * turns logcat off. Every static method goes through Holder.getInstance(), so the Logger is
 * created when Holder is first used.
 */
package com.getui.gtc.dim.device2;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/**
 * 日志。
 */
public final class DimLog {
    private Logger logger = new Logger(GtcProvider.context());

    private DimLog() {
        logger.setGlobalTag(He72594ad._se_v1("").intern());
        logger.setFileEnableProperty(He72594ad._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(He72594ad._se_v1("").intern());
        logger.setStackOffset(1);
    }

    //----------------------------------------------------------------- STATIC

    public static void debug(String text) {
        Holder.getInstance().logger.d(text);
    }

    public static void warn(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void warnText(String t) {
        Holder.getInstance().logger.w(t);
    }

    public static void error(Throwable t) {
        Holder.getInstance().logger.e(t);
    }

    //-------------------------------------------------------------- 单例初始化

    public static final class Holder {
        /**
         * The JVM initializes Holder once and thread-safely on first access, so no locking is
         * needed. GtcProvider.context() must be usable by then.
         */
        private static DimLog instance = new DimLog();

        public static DimLog getInstance() {
            return instance;
        }
    }
}
