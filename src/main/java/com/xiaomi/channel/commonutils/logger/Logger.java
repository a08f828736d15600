package com.xiaomi.channel.commonutils.logger;

/** The readable-named face of the same logger as {@link b}. */
public final class Logger {
    public static void logException(Throwable th) {
        b.a(th);
    }

    public static void logError(String msg, Throwable th) {
        b.c(msg);
        b.a(th);
    }

    public static void warn(String msg) {
        b.c(msg);
    }

    public static void logWarning(String msg) {
        b.c(msg);
    }

    public static void info(String msg) {
        b.c(msg);
    }

    public static void logMessage(String msg) {
        b.d(msg);
    }
}
