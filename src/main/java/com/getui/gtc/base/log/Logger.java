/*
 * Every public call goes through the private log method, which feeds two paths. One is the logcat
 * formatter, used while logcatEnable is set, which it is by default. The other is the file chain:
 * PropertyLogController wraps DetailedLogFormatter, which wraps FileLogDestination, built in that
 * order in the constructor. The setters write straight into those objects' fields, so each change
 * applies to messages logged after it.
 */
package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

import com.getui.gtc.base.log.control.PropertyLogController;
import com.getui.gtc.base.log.file.FileLogDestination;
import com.getui.gtc.base.log.formatter.DetailedLogFormatter;
import com.getui.gtc.base.log.formatter.SimpleLogFormatter;

import java.io.File;

/**
 * A logger: to logcat when enabled, and to the log file when the property controller turns it on.
 */
public class Logger {

    private final SimpleLogFormatter logcatFormatter = new SimpleLogFormatter();
    private final FileLogDestination fileDestination;
    private final DetailedLogFormatter fileFormatter;
    private final PropertyLogController fileController;
    private boolean logcatEnable = true;

    public Logger(Context context) {
        fileDestination = new FileLogDestination(context);
        fileFormatter = new DetailedLogFormatter(context, fileDestination);
        fileController = new PropertyLogController(context, fileFormatter);
    }

    public void setGlobalTag(String tag) {
        logcatFormatter.tag = tag;
        // Both paths get the same tag, so logcat lines and file lines match.
        fileFormatter.tag = tag;
    }

    public void setFileEnableProperty(String property) {
        fileController.loadConfig(property);
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        // Appends to the current name on each call, so calling twice adds the suffix twice; the
        // file stays in the same directory.
        fileDestination.fileName = fileDestination.fileName + suffix;
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
    }

    public void setStackOffset(int offset) {
        // The offset is added to the current depth rather than replacing it, so calls accumulate:
        // two calls with 1 raise the depth by 2.
        logcatFormatter.stackDepth += offset;
        fileFormatter.stackDepth += offset;
    }

    private void log(int priority, String msg, Throwable tr) {
        if (logcatEnable) {
            logcatFormatter.log(priority, null, msg, tr);
        }
        // The controller is asked first, so a priority it rejects never reaches the file
        // formatter.
        if (fileController.isLoggable(priority, null)) {
            fileController.log(priority, null, msg, tr);
        }
    }

    public void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void i(String msg) {
        log(Log.INFO, msg, null);
    }

    public void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public void w(Throwable tr) {
        // The message is null here, so formatters receive only the throwable.
        log(Log.WARN, null, tr);
    }

    public void e(String msg) {
        log(Log.ERROR, msg, null);
    }

    public void e(Throwable tr) {
        log(Log.ERROR, null, tr);
    }

    public void e(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }
}
