/*
 * Keeps an in-memory copy of a database table whose rows are keyed by an int and hold a long
 * stored as text, a second long stored as text and an int. Reads are answered only from the three
 * caches and never query the database, so they reflect stored rows only after initCache has filled
 * them. Writes go through replace first, and the caches change only when that call does not return
 * -1. Absent keys read as 0 from every getter.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.internal.log.CoreLog;

public class KeyValueTable extends AbstractTable {

    /**
     * Holds the long value per key, filled by putLong and initCache.
     */
    private SparseArray<Long> longCache = new SparseArray<>();
    /**
     * Holds the second long per key, filled only by putLongWithInt and initCache.
     */
    private SparseArray<Long> extraLongCache = new SparseArray<>();
    /**
     * Holds the int per key, written together with extraLongCache in putLongWithInt.
     */
    private SparseIntArray intCache = new SparseIntArray();

    public final long getLong(int key) {
        Long result = longCache.get(key);
        // A missing key returns 0, so a key never written cannot be told apart from one holding 0.
        return result == null ? 0 : result;
    }

    public final void putLong(int key, long value) {
        ContentValues cv = new ContentValues();
        cv.put(He72594ad._se_v1("").intern(), key);
        // The long is stored as its decimal text, for example 1700 becomes "1700", and initCache
        // turns it back with Long.parseLong.
        cv.put(He72594ad._se_v1("").intern(), String.valueOf(value));
        // A result of -1 from replace means the row was not written, so the cache is left as it
        // was instead of showing a value the database lacks.
        if (replace(null, cv) != -1) {
            longCache.put(key, value);
        }
    }

    public final void putLongWithInt(int key, long value, int extra) {
        ContentValues cv = new ContentValues();
        cv.put(He72594ad._se_v1("").intern(), key);
        cv.put(He72594ad._se_v1("").intern(), String.valueOf(value));
        cv.put(He72594ad._se_v1("").intern(), extra);
        // Both caches are updated together, and only after a successful write, so the extra long
        // and the int for a key stay in step.
        if (replace(null, cv) != -1) {
            extraLongCache.put(key, value);
            intCache.put(key, extra);
        }
    }

    public final long getExtraLong(int key) {
        Long result = extraLongCache.get(key);
        return result == null ? 0 : result;
    }

    public final int getInt(int key) {
        // SparseIntArray.get returns 0 when the key is absent.
        return intCache.get(key);
    }

    @Override
    public String createSql() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public void initCache() {
        String intColumn = He72594ad._se_v1("").intern();
        String extraLongColumn = He72594ad._se_v1("").intern();
        String longColumn = He72594ad._se_v1("").intern();
        String keyColumn = He72594ad._se_v1("").intern();

        Cursor c = null;
        try {
            // Reads the four columns from every row, since no selection is given.
            c = query(new String[]{keyColumn, longColumn, extraLongColumn, intColumn}, null, null);
            if (c == null) {
                return;
            }

            while (c.moveToNext()) {
                int key = c.getInt(c.getColumnIndex(keyColumn));
                try {
                    // A null or non-numeric text makes parseLong throw, and the error is swallowed
                    // for this column alone, so the rest of the row is still loaded.
                    long value = Long.parseLong(c.getString(c.getColumnIndex(longColumn)));
                    longCache.put(key, value);
                } catch (Exception ignored) {

                }

                try {
                    long extraValue = Long.parseLong(c.getString(c.getColumnIndex(extraLongColumn)));
                    extraLongCache.put(key, extraValue);
                } catch (Exception ignored) {

                }

                int intValue = c.getInt(c.getColumnIndex(intColumn));
                intCache.put(key, intValue);
            }
        } catch (Exception e) {
            CoreLog.logWarning(e);
        } finally {
            // The cursor is closed on every path that opened one, including when reading fails
            // partway.
            if (c != null) {
                c.close();
            }
        }
    }
}
