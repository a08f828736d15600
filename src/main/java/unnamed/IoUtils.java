/*
 * Closes streams and deletes files without throwing. It logs an error line when a close throws
 * IOException or a delete reports failure.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.He72594ad;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("unused")
public class IoUtils {

    /** 安静地关闭流，关闭失败时仅记录日志 */
    public static void closeQuietly(OutputStream outputStream) {
        // The casts route both stream overloads to the Closeable version, which does nothing for
        // null.
        closeQuietly((Closeable) outputStream);
    }

    /** 安静地关闭流，关闭失败时仅记录日志 */
    public static void closeQuietly(InputStream inputStream) {
        closeQuietly((Closeable) inputStream);
    }

    /** 安静地关闭流，关闭失败时仅记录日志 */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            // The logged tag and message are the interned strings returned by He72594ad._se_v1;
            // the exception's details are not passed to Log.e.
            String s = He72594ad._se_v1("").intern();
            String r = He72594ad._se_v1("").intern();
            Log.e(s, r);
        }
    }

    /** 删除已存在的文件，删除失败时记录日志 */
    public static void deleteFile(File file) {
        // A null or missing file counts as nothing to delete, so only an existing file whose
        // delete returns false is logged.
        if (file == null || !file.exists()) return;

        if (!file.delete()) {
            String s = He72594ad._se_v1("").intern();
            String r = He72594ad._se_v1("").intern();
            Log.e(s, r);
        }
    }
}
