/*
 * Takes a message and an optional throwable at a priority and tag and produces the entry that is
 * logged.
 */
package com.getui.gtc.base.log;

public interface ILogFormatter {
    void log(int priority, String tag, String msg, Throwable tr);
}
