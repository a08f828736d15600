/*
 * Formats each log call into a tag and message pair for a wrapped ILogDestination, without a
 * timestamp or process details. The tag becomes the given or fallback tag joined to the caller's
 * class and method, read from the stack at stackDepth. The message gets any throwable's stack
 * trace merged in and JSON object or array text pretty-printed. Without a throwable, the caller's
 * class and line are appended. Errors from stack lookups and JSON parsing are swallowed.
 */
package com.getui.gtc.base.log.formatter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.file.DefaultLogDestination;
import com.getui.gtc.base.log.util.LogDestinations;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SimpleLogFormatter implements ILogFormatter {

    private ILogDestination destination;
    public String tag = "";
    // Index into the current thread's stack trace that identifies the logging caller.
    public int stackDepth = 8;

    /**
     * With no argument, output goes to a new DefaultLogDestination, which is still passed through
     * LogDestinations.wrap.
     */
    public SimpleLogFormatter() {
        this(new DefaultLogDestination());
    }

    public SimpleLogFormatter(ILogDestination destination) {
        this.destination = LogDestinations.wrap(destination);
    }

    private String getCallerMethodInfo() {
        try {
            // The frame found depends on how many calls lie between here and the logging caller;
            // an index past the end is caught and gives an empty string.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String clazz = ste.getClassName();
            return String.format(StringDecoder._se_v1("").intern(), clazz.substring(clazz.lastIndexOf(StringDecoder._se_v1("").intern()) + 1),
                ste.getMethodName());
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * With msg and tr, the trace follows msg after a separator; with only tr, the trace stands
     * alone; empty input becomes a placeholder before trimming.
     */
    private String formatMessage(String msg, Throwable tr) {
        if (tr != null && msg != null) {
            msg = msg + StringDecoder._se_v1("").intern() + stackTraceToString(tr);
        }
        if (tr != null && msg == null) {
            msg = stackTraceToString(tr);
        }
        msg = TextUtils.isEmpty(msg) ? StringDecoder._se_v1("").intern() : msg;
        msg = msg.trim();
        // Pretty-print messages that look like JSON.
        if (msg.startsWith(StringDecoder._se_v1("").intern()) && msg.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                // Two-space indent; invalid JSON leaves msg unchanged.
                msg = new JSONObject(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }
        if (msg.startsWith(StringDecoder._se_v1("").intern()) && msg.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                msg = new JSONArray(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }
        String prefix = getCallerLocation();
        // The caller location is added only when tr is null.
        return tr != null ? msg : msg + StringDecoder._se_v1("").intern() + prefix;
    }

    private static String stackTraceToString(Throwable tr) {
        if (null == tr) {
            return "";
        }
        Throwable t = tr;
        while (t != null) {
            t = t.getCause();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos, false);
        tr.printStackTrace(pw);
        // Needed because the writer was created without auto-flush.
        pw.flush();
        return baos.toString();
    }

    private String getCallerLocation() {
        try {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String clazz = ste.getClassName();
            return String.format(StringDecoder._se_v1("").intern(), clazz.substring(clazz.lastIndexOf(StringDecoder._se_v1("").intern()) + 1) + StringDecoder._se_v1("").intern(), ste.getLineNumber());
        } catch (Throwable ignored) {
        }
        return "";
    }

    @Override
    public final void log(
        int priority, String tag, String msg, Throwable tr) {
        String methodInfo = getCallerMethodInfo();
        // Empty or null tag falls back to the field; the combined tag, including method info, is
        // what reaches the destination.
        tag = TextUtils.isEmpty(tag) ? this.tag : tag;
        tag = !TextUtils.isEmpty(tag) ? tag + StringDecoder._se_v1("").intern() + methodInfo : methodInfo;
        msg = formatMessage(msg, tr);
        destination.log(priority, tag, msg);
    }
}
