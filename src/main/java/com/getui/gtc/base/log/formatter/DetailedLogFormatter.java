/*
 * Turns each log call into one detailed text line and hands it to a wrapped ILogDestination. log
 * builds the line from several parts: a timestamp, the process id, and the process name looked up
 * once at construction. It then adds a level label chosen from the priority, the tag with the
 * caller's class and method read from the current stack, and the message. formatMessage merges any
 * throwable's stack trace into the message and pretty-prints text that parses as a JSON object or
 * array. When no throwable is given, it also appends the caller's class and line. Stack lookups
 * and JSON parsing swallow their errors, so a failure only drops that part or leaves it unchanged.
 */
package com.getui.gtc.base.log.formatter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinations;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DetailedLogFormatter implements ILogFormatter {

    /**
     * Built once with the default locale and reused for every timestamp written by log.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault());
    private ILogDestination destination;
    /**
     * Fallback tag used by log when the tag argument is null or empty.
     */
    public String tag = "";
    private String processName = "";
    // Index into the current thread's stack trace that identifies the logging caller.
    public int stackDepth = 8;

    /**
     * The destination is stored only after LogDestinations.wrap, and the process name is resolved
     * here once from the application context instead of on every line.
     */
    public DetailedLogFormatter(Context context, ILogDestination destination) {
        this.destination = LogDestinations.wrap(destination);
        processName = getProcessName(context.getApplicationContext());
    }

    /**
     * Formats the simple class name of the frame at stackDepth with its method name; for a class
     * name without the delimiter, lastIndexOf gives -1 and +1 makes it 0, so the full name is
     * kept.
     */
    private String getCallerMethodInfo() {
        try {
            // stackDepth counts from the top of this thread's stack, so the frame it picks depends
            // on how many calls sit between here and the logging caller; an index past the end
            // throws and yields an empty string.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String clazz = ste.getClassName();
            return String.format(StringDecoder._se_v1("").intern(),
                clazz.substring(clazz.lastIndexOf(StringDecoder._se_v1("").intern()) + 1), ste.getMethodName());
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Matches this process's pid against the running app processes from the ActivityManager; if
     * nothing matches, or any step throws (for example on a null service or list), the default
     * name is returned.
     */
    private static String getProcessName(Context context) {
        String defaultName = StringDecoder._se_v1("").intern();
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder._se_v1("").intern());
            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : procList) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Throwable ignored) {
        }
        return defaultName;
    }

    /**
     * With msg and tr, the trace follows msg after a separator; with only tr, the trace stands
     * alone; null or empty input becomes a placeholder before trimming.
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
                // Indents with two spaces; if parsing fails, the catch keeps msg as it was.
                msg = new JSONObject(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }
        // Runs after the object check, so it tests the result of that step.
        if (msg.startsWith(StringDecoder._se_v1("").intern()) && msg.endsWith(StringDecoder._se_v1("").intern())) {
            try {
                msg = new JSONArray(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }
        String prefix = getCallerLocation();
        // The caller's class and line are appended only when no throwable was given.
        return tr != null ? msg : msg + StringDecoder._se_v1("").intern() + prefix;
    }

    /**
     * Prints tr's trace, with the causes that printStackTrace emits, into an in-memory buffer;
     * null gives an empty string.
     */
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
        // The PrintWriter has no auto-flush, so without this flush buffered text would be missing
        // from baos.
        pw.flush();
        return baos.toString();
    }

    /**
     * Reads the same stackDepth frame but returns the simple class name joined with its line
     * number; any error gives an empty string.
     */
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
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(new Date()));
        String separator = StringDecoder._se_v1("").intern();
        sb.append(separator).append(android.os.Process.myPid());
        String bracket = StringDecoder._se_v1("").intern();
        String level;
        // Priorities 1 through 5 each get their own label; any other value, such as 0 or 6, takes
        // the default label.
        switch (priority) {
            case 1:
                level = StringDecoder._se_v1("").intern();
                break;
            case 2:
                level = StringDecoder._se_v1("").intern();
                break;
            case 3:
                level = StringDecoder._se_v1("").intern();
                break;
            case 4:
                level = StringDecoder._se_v1("").intern();
                break;
            case 5:
                level = StringDecoder._se_v1("").intern();
                break;
            default:
                level = StringDecoder._se_v1("").intern();
        }
        sb.append(bracket).append(processName).append(separator).append(level).append(bracket);
        String methodInfo = getCallerMethodInfo();
        // Falls back to the field tag when the argument is null or empty; if both are empty, only
        // the method info is shown.
        String shownTag = TextUtils.isEmpty(tag) ? this.tag : tag;
        sb.append(!TextUtils.isEmpty(shownTag) ? shownTag + StringDecoder._se_v1("").intern() + methodInfo : methodInfo)
            .append(StringDecoder._se_v1("").intern()).append(formatMessage(msg, tr));
        String line = sb.toString();
        String lineEnd = StringDecoder._se_v1("").intern();
        // Adds the terminator only when it is missing, so a line that already ends with it is not
        // doubled.
        if (!line.endsWith(lineEnd)) {
            line = line + lineEnd;
        }
        // The destination gets the original tag argument, not the fallback, together with the full
        // line.
        destination.log(priority, tag, line);
    }
}
