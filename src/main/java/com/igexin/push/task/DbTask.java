package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

/** A write to the SDK's database, run by the database scheduler. */
public abstract class DbTask {

    public SQLiteDatabase database;

    public abstract void execute();
}
