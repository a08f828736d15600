/*
 * Base for a SQLite database whose name and version come from subclasses. addTable gives each
 * table a reference back to the database. The first helper call builds one SQLiteOpenHelper that
 * all the tables share. Tables must be added before the database file is first opened, since
 * onCreate runs only when the file is new.
 */
package com.getui.gtc.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A database: its name and version; its tables are attached with addTable and created with it.
 */
public abstract class AbstractDb {

    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    public final synchronized <T extends AbstractTable> T addTable(T table) {
        table.db = this;
        tables.add(table);
        return table;
    }

    final synchronized SQLiteOpenHelper helper() {
        if (helper == null) {
            String name = getDbName();
            // An empty name is passed as null, which SQLiteOpenHelper treats as an in-memory
            // database.
            helper = new SQLiteOpenHelper(GtcProvider.context(), TextUtils.isEmpty(name) ? null : name, null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the database is first created, and executes each table's SQL
                    // in addTable order.
                    for (AbstractTable table : tables) {
                        db.execSQL(table.createSql());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper;
    }
}
