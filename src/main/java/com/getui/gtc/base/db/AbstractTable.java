package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of an AbstractDb: its SQL and name, with the plain reads and writes its subclasses use.
 */
public abstract class AbstractTable {

    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    /** Fills a subclass's in-memory caches from the table. */
    public void initCache() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return db.helper().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return db.helper().getWritableDatabase();
    }

    /** Returns the row id, or -1 on failure. */
    public long replace(String nullColumnHack, ContentValues values) {
        try {
            return getWritableDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (Exception e) {
            return -1;
        }
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        try {
            return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            return null;
        }
    }
}
