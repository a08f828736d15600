/*
 * Forwards each call to LogcatLogger under a level chosen per method. Warnings are written at info
 * level and plain messages at debug level.
 */
package com.xiaomi.channel.commonutils.logger;

/** The readable-named face of the same logger as {@link LogcatLogger}. */
public final class Logger {
    public static void logException(Throwable th) {
        LogcatLogger.error(th);
    }

    /**
     * The message and the throwable are logged as two entries: the text at info level, then the
     * throwable at error level with an empty message.
     */
    public static void logError(String msg, Throwable th) {
        LogcatLogger.info(msg);
        LogcatLogger.error(th);
    }

    /**
     * Written at info level, the same as logWarning and info.
     */
    public static void warn(String msg) {
        LogcatLogger.info(msg);
    }

    public static void logWarning(String msg) {
        LogcatLogger.info(msg);
    }

    public static void info(String msg) {
        LogcatLogger.info(msg);
    }

    /**
     * The only method here that logs at debug level.
     */
    public static void logMessage(String msg) {
        LogcatLogger.debug(msg);
    }
}
