package com.igexin.push.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** A database write that an executor runs against the SDK's database. */
public abstract class DbTask {

    public SQLiteDatabase database;
    public ContentValues values;

    public DbTask(ContentValues values) {
        this.values = values;
    }

    public abstract void onExecute();
}
