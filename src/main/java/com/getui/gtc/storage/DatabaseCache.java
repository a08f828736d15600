/*
 * Reads one encrypted string from an app-private SQLite database and returns it decrypted, or
 * null. It does this only if the database file already exists. The static CacheOpenHelper is
 * created lazily and opens that database by name at schema version 5. Its create and upgrade
 * callbacks are empty, so it never builds or migrates tables and only serves reads of a file that
 * is already there.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.crypto.BlobCipher;
import com.getui.gtc.util.crypto.CryptoUtils;
import com.getui.gtc.util.log.GtcLog;

public final class DatabaseCache {

  private static CacheOpenHelper cacheOpenHelper;

  /**
   * Returns null when the database file is absent, when no row matches the query, when the first
   * column is null, or when any step throws; errors are logged, not rethrown.
   */
  public static String readDatabaseValue(Context context) {
    String cid = null;
    if (context.getDatabasePath(
        StringDecoder._se_v1("")
            .intern())
        .exists()) {
      // The helper is created on first use and reused by every later call.
      if (cacheOpenHelper == null) {
        cacheOpenHelper = new CacheOpenHelper(context);
      }
      Cursor cursor = null;
      SQLiteDatabase sqLiteDatabase = null;
      try {
        sqLiteDatabase = cacheOpenHelper.getReadableDatabase();
        cursor = sqLiteDatabase.query(
            StringDecoder._se_v1("")
            .intern(),
            new String[]{
                StringDecoder._se_v1("")
                .intern()
            },
            StringDecoder._se_v1("")
            .intern(),
            new String[]{
                StringDecoder._se_v1("")
                    .intern()
            }, null, null, null);
        // only the first row is read
        if (cursor != null && cursor.moveToNext()) {
          byte[] bytes = cursor.getBlob(0);
          if (bytes != null) {
            // The key is derived from this app's package name.
            byte[] decrypted = BlobCipher.decrypt(bytes,
                CryptoUtils.keyFor(context.getPackageName()));
            // Bytes are decoded with the platform default charset, which on Android is UTF-8.
            cid = new String(decrypted);
          }
        }
      } catch (Exception e) {
        GtcLog.logError(e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
        // The database is closed after each read, so every call reopens it through the shared
        // helper.
        if (sqLiteDatabase != null) {
          sqLiteDatabase.close();
        }
      }
    }
    return cid;
  }

  public static final class CacheOpenHelper extends SQLiteOpenHelper {

    public CacheOpenHelper(Context context) {
      super(context, StringDecoder._se_v1("")
          .intern(), null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
  }

}
