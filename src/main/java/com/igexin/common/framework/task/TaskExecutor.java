package com.igexin.common.framework.task;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.db.DbTask;

/** Runs the SDK's database tasks against its database once that is open. */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /** Set by whoever opens the SDK's database; tasks are dropped while it is null. */
    public volatile SQLiteDatabase database;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized boolean submit(DbTask task, boolean urgent, boolean async) {
        if (database == null) {
            return false;
        }
        task.database = database;
        try {
            task.onExecute();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
