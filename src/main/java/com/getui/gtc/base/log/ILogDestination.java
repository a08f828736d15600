/*
 * Receives a finished message with its priority and tag and writes it out.
 */
package com.getui.gtc.base.log;

public interface ILogDestination {
    void log(int priority, String tag, String msg);
}
