/*
 * Each wrap returns a new object that forwards to the given one inside a try. A null target makes
 * the call do nothing.
 */
package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

/** Wraps a destination or formatter so that a failing (or missing) one never breaks the caller. */
public final class LogDestinations {

    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int priority, String tag, String msg) {
                // Catching Throwable drops errors as well as exceptions, so a failure inside
                // logging never reaches the code that logged.
                try {
                    if (destination != null) {
                        destination.log(priority, tag, msg);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }

    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int priority, String tag, String msg, Throwable tr) {
                try {
                    if (formatter != null) {
                        formatter.log(priority, tag, msg, tr);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
