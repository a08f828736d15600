package com.igexin.base.common.executor;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.task.DbTask;

/** Runs the SDK's database tasks against its database once that is open. */
public class TaskScheduler {

    /** Set by whoever opens the SDK's database; tasks are dropped while it is null. */
    public volatile SQLiteDatabase database;

    public synchronized boolean schedule(DbTask task, boolean urgent, boolean async) {
        if (database == null) {
            return false;
        }
        task.database = database;
        try {
            task.execute();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
