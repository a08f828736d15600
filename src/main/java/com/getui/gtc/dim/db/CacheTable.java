/*
 * Stores arbitrary objects by key in a cache table. putEntry serialises each object, encrypts it
 * with SecureCryptTools and Base64-encodes it, and queryEntry reverses those steps. putEntry
 * writes the key, the current time and the text through replace. If the encoded text is longer
 * than 2087152 characters, putEntry writes it to a cache-directory file named by a digest of the
 * key and stores a marker string in the row instead. queryEntry recognises that marker and reads
 * the file. A read returns an UpdateDelegate that pairs the object with the time it was stored.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.config.UpdateDelegate;
import com.getui.gtc.dim.device2.DeviceUtil;
import com.getui.gtc.dim.device2.DimLog;

import java.io.File;

public class CacheTable extends AbstractTable {

    /**
     * 获取Cache中的数据
     */
    public final UpdateDelegate queryEntry(String key) {
        String CACHE = He72594ad._se_v1("").intern();
        String TIME = He72594ad._se_v1("").intern();
        Cursor cursor = null;
        try {
            // The key is passed as a bound argument through String.valueOf, so a null key is
            // matched as the text "null".
            cursor = getReadableDatabase().query(He72594ad._se_v1("").intern(), new String[]{TIME, CACHE}, He72594ad._se_v1("").intern(), new String[]{String.valueOf(key)}, null, null, null);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndex(CACHE));
                long time = cursor.getLong(cursor.getColumnIndex(TIME));
                cursor.close();
                if (!TextUtils.isEmpty(data) && data.equals(He72594ad._se_v1("").intern())) {
                    // 数据存放在缓存文件中时从文件读取
                    File src = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(He72594ad._se_v1("").intern(), (key + He72594ad._se_v1("").intern()).getBytes()));
                    if (src.exists()) {
                        data = new String(DeviceUtil.readFileBytes(src));
                    }
                }

                // Any failure while decoding, decrypting or deserialising is caught and logged,
                // and the method then returns null, just as it does when no row is found.
                byte[] raw = android.util.Base64.decode(data, 0);
                Object obj = DeviceUtil.deserialize(SecureCryptTools.getInstance().decrypt(raw));

                // The time is the System.currentTimeMillis value that putEntry stored for this
                // key.
                return new UpdateDelegate(obj, time);
            }
        } catch (Throwable e) {
            DimLog.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 设置数据到Cache表中
     */
    public final boolean putEntry(String key, Object value) {
        try {

            byte[] raw = DeviceUtil.toBytes(value);
            String txt = android.util.Base64.encodeToString(SecureCryptTools.getInstance().encrypt(raw), 0);
            // For example, about 2 MB of encrypted bytes encodes to roughly 2.7 million characters
            // and is sent to a file, while smaller payloads stay in the row.
            if (txt.length() > 2087152L) {
                // 数据过大时写入缓存文件
                File src = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(He72594ad._se_v1("").intern(), (key + He72594ad._se_v1("").intern()).getBytes()));
                DeviceUtil.writeBytesToFile(txt.getBytes(), src);
                txt = He72594ad._se_v1("").intern();
            }

            ContentValues values = new ContentValues();
            values.put(He72594ad._se_v1("").intern(), key);
            values.put(He72594ad._se_v1("").intern(), System.currentTimeMillis());
            values.put(He72594ad._se_v1("").intern(), txt);
            // The method reports success only when replace does not return -1, and any exception
            // yields false.
            return replace(null, values) != -1;
        } catch (Throwable e) {
            DimLog.warn(e);
        }
        return false;
    }

    @Override
    public String getTableName() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return He72594ad._se_v1("").intern();
    }

}
