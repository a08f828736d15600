/*
 * Builds one log entry. The constructor captures the time, thread id, process id and the caller's
 * file and line, and callers then add message text with append. appendHeader renders the
 * timestamp, level name, sub tag, tag, pid:threadId and source location inside square brackets.
 * toString joins the header and the message, and appendMessage puts a single space before the
 * message.
 */
package com.huawei.hms.base.log;

import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {
    public final StringBuilder message = new StringBuilder();
    public long timestamp = 0;
    public long threadId = 0;
    public int pid;
    public String logTag;
    public String fileName;
    public int lineNumber;
    /**
     * Default sub tag, replaced only when the constructor receives a non-null subTag.
     */
    public String subTag = He72594ad._se_v1("").intern();
    /**
     * Index of the frame in the current thread's stack trace that supplies fileName and
     * lineNumber.
     */
    public int stackIndex;
    public int level;

    public LogRecord(int stackIndex, String logTag, int level, String subTag) {
        this.stackIndex = stackIndex;
        this.logTag = logTag;
        this.level = level;
        if (subTag != null) {
            this.subTag = subTag;
        }

        // Context is captured at construction, so the timestamp and location reflect when the
        // record was created, not when it is printed.
        this.captureContext();
    }

    public static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return He72594ad._se_v1("").intern();
            case Log.INFO:
                return He72594ad._se_v1("").intern();
            case Log.WARN:
                return He72594ad._se_v1("").intern();
            case Log.ERROR:
                return He72594ad._se_v1("").intern();
            default:
                // Levels without a name, such as Log.VERBOSE (2), print as their number, so level
                // 2 gives "2".
                return String.valueOf(level);
        }
    }

    public <T> LogRecord append(T info) {
        this.message.append(info);
        return this;
    }

    public LogRecord appendThrowable(Throwable e) {
        // The newline keeps the stack trace on its own lines below the message text.
        this.append('\n').append(Log.getStackTraceString(e));
        return this;
    }

    public String getMessage() {
        StringBuilder builder = new StringBuilder();
        appendMessage(builder);
        return builder.toString();
    }

    public final StringBuilder appendMessage(StringBuilder builder) {
        builder.append(' ');
        builder.append(this.message.toString());
        return builder;
    }

    // Records time, thread, process and the calling source location
    public final LogRecord captureContext() {
        this.timestamp = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();
        this.threadId = currentThread.getId();
        this.pid = Process.myPid();

        StackTraceElement[] stackTrace = currentThread.getStackTrace();
        // When the stack is not deeper than stackIndex, fileName stays null and lineNumber stays
        // 0, so the header ends with "null:0".
        if (stackTrace.length > this.stackIndex) {
            StackTraceElement info = stackTrace[this.stackIndex];
            this.fileName = info.getFileName();
            this.lineNumber = info.getLineNumber();
        }

        return this;
    }

    public final StringBuilder appendHeader(StringBuilder builder) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe and
        // must not be shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
            He72594ad._se_v1("").intern(),
            Locale.getDefault());
        builder.append('[').append(dateFormat.format(this.timestamp));

        String name = levelName(level);
        builder.append(' ').append(name).append('/').append(subTag).append('/').append(logTag);
        builder.append(' ').append(this.pid).append(':').append(this.threadId);

        builder.append(' ').append(fileName).append(':').append(lineNumber);
        builder.append(']');
        return builder;
    }

    public String getHeader() {
        StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        appendMessage(builder);
        return builder.toString();
    }
}
