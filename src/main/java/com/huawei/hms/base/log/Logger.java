/*
 * Holds a level threshold and a tag, builds a LogRecord for each call, and hands the record's
 * header and message to a sink shared by every Logger instance. init sets the tag and the
 * threshold; until it runs, the tag is null and the threshold is Log.INFO.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

public class Logger {
    /**
     * Static, so calling init on any instance reinitialises the same sink for all of them.
     */
    public static final LogSink sink = new LogPrinter();
    public int level = Log.INFO;
    public String tag;

    public final LogRecord createRecord(int level, String subTag, String info, Throwable e) {
        LogRecord record = new LogRecord(8, this.tag, level, subTag);
        record.append(info);
        record.appendThrowable(e);
        return record;
    }

    public void log(int level, String subTag, String info) {
        if (this.isLoggable(level)) {
            LogRecord record = createRecord(level, subTag, info, null);
            String s = record.getHeader() + record.getMessage();
            sink.println(s, level, subTag, info);
        }
    }

    public boolean isLoggable(int level) {
        // Android levels rise from VERBOSE 2 to ERROR 6; with the default INFO 4, WARN 5 passes
        // and DEBUG 3 is dropped.
        return level >= this.level;
    }

    public void init(Context context, int level, String tag) {
        this.level = level;
        this.tag = tag;
        sink.init(context, He72594ad._se_v1("").intern());
    }

    /**
     * The sink's last argument gets the stack trace text appended after a newline.
     */
    public void logWithThrowable(int level, String subTag, String info, Throwable e) {
        if (this.isLoggable(level)) {
            LogRecord record = createRecord(level, subTag, info, e);
            String s = record.getHeader() + record.getMessage();
            sink.println(s, level, subTag, info + '\n' + Log.getStackTraceString(e));
        }
    }

    /**
     * Skips isLoggable, so it prints even when the threshold is above INFO, and it puts a line
     * break between header and message, which log does not.
     */
    public void logInfo(String subTag, String info) {
        LogRecord record = createRecord(Log.INFO, subTag, info, null);
        String s = record.getHeader() + '\n' + record.getMessage();
        sink.println(s, Log.INFO, subTag, info);
    }
}
