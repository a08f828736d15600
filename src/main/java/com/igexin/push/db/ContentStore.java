/*
 * Wraps one SQLite database and turns parallel arrays of column names and values into an equality
 * filter that query, delete and update share.
 */
package com.igexin.push.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The SDK's database, queried by table, column names and values of the columns to match. */
public class ContentStore {

    public final SQLiteDatabase db;

    public ContentStore(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * For {a, b} this builds "a = ? AND b = ?", so the values array must match the columns in
     * count and order. Null or empty columns give a null clause, and the call then covers every
     * row of the table.
     */
    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String c : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(c).append(" = ?");
        }
        return sb.toString();
    }

    public Cursor query(String table, String[] columns, String[] values, String orderBy) {
        return db.query(table, null, where(columns), values, null, null, orderBy);
    }

    public int delete(String table, String[] columns, String[] values) {
        return db.delete(table, where(columns), values);
    }

    public int update(String table, ContentValues cv, String[] columns, String[] values) {
        return db.update(table, cv, where(columns), values);
    }
}
