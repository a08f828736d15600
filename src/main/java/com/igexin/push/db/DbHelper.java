package com.igexin.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.push.core.storage.DatabaseHook;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.core.storage.PushConfigStore;

/**
 * Opens the SDK's database, hands it to the two database task runners and lets the stores load from it.
 * Its file name and its tables' SQL are not in the tree (the stores name every table with a hidden, empty
 * string): it is opened in memory and makes no table, so no table-created hook follows.
 */
public final class DbHelper extends SQLiteOpenHelper {

    private DbHelper(Context context) {
        super(context, null, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the database, sets it on the task runners, has each store load from it; returns it. */
    public static ContentStore open(Context context) {
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        com.igexin.base.common.task.TaskExecutor.getInstance().database = db;
        com.igexin.common.framework.task.TaskExecutor.getInstance().database = db;
        for (DatabaseHook hook : new DatabaseHook[] {PushConfigStore.getInstance(), MessageStore.getInstance()}) {
            hook.loadRecords(db);
            hook.onReady();
        }
        return new ContentStore(db);
    }
}
