package com.igexin.base.core.task;

/** Timing of the scheduler's alarms. */
public final class TaskConfig {

    /** Added to a sent packet's timeout before its alarm fires (ms). */
    public static long timeoutMargin = 2000L;

    private TaskConfig() {
    }
}
