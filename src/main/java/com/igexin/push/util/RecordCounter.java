/*
 * Counts the rows of one table in the database held by ClientSettings.instance. The query passes
 * no column list, selection or order, so every row is counted. Errors are logged and give 0, and
 * any returned cursor is closed in finally.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.push.core.ClientSettings;

/**
 * 数据库记录计数工具类
 */
public final class RecordCounter {
    private static final String EMPTY = "";

    public static int countRecords() {
        Cursor cursor = null;
        try {
            cursor = ClientSettings.instance.get().database.query(
                    He72594ad._se_v1("").intern(), (String[]) null, (String[]) null, (String) null);
            if (cursor != null) {
                // getCount runs before the finally block closes the cursor.
                return cursor.getCount();
            }
        } catch (Throwable t) {
            LogUtil.log(He72594ad._se_v1("").intern());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query returns null or throws.
        return 0;
    }
}
