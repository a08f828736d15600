/*
 * Decides for a priority and tag whether a message should be logged, and logs it.
 */
package com.getui.gtc.base.log;

public interface ILogController {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String msg, Throwable tr);
}
