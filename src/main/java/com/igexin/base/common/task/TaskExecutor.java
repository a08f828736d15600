/*
 * Hands every caller the one TaskScheduler, built when the class loads, so all database tasks
 * share its database field.
 */
package com.igexin.base.common.task;

import com.igexin.base.common.executor.TaskScheduler;

/** The SDK's database task scheduler. */
public final class TaskExecutor {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private TaskExecutor() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }
}
