package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/** A store that the SDK's database opener hands the database to: load, ready, table created. */
public interface DatabaseHook {

    void loadRecords(SQLiteDatabase db);

    void onReady();

    void onTableCreated(SQLiteDatabase db);
}
