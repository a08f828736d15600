package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xiaomi.channel.commonutils.logger.LogcatLogger;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The caches' file store under the app's external files dir, and the hand-off of
 * read-back records to upload. The upload server is not part of this tree: handed-off
 * records are queued in {@link #outbox} for the sender.
 */
public final class PushStorage {
    /** Largest cache file, the uploader's default maxFileSize. */
    private static final long MAX_FILE_SIZE = 1048576L;
    public static final List<String> outbox = new ArrayList<>();

    public static File[] listFiles(Context context, String dir) {
        File folder = context.getExternalFilesDir(dir);
        return folder == null ? null : folder.listFiles(File::isFile);
    }

    /** Moves every file of one cache folder into another, so that new writes start afresh. */
    public static void migrateFiles(Context context, String from, String to) {
        File source = context.getExternalFilesDir(from);
        File target = context.getExternalFilesDir(to);
        File[] files = source == null ? null : source.listFiles(File::isFile);
        if (files == null || target == null || source.equals(target)) {
            return;
        }
        target.mkdirs();
        for (File file : files) {
            if (!file.renameTo(new File(target, file.getName()))) {
                LogcatLogger.debug("cannot move " + file);
            }
        }
    }

    /** True if the file may take more records: absent, or below the size limit. */
    public static boolean isFileAvailable(Context context, String path) {
        File file = new File(path);
        return !file.exists() || file.length() < MAX_FILE_SIZE;
    }

    /** Hands records read back from the cache files on to upload. */
    public static void writeRecords(Context context, List<String> records) {
        if (records != null && !records.isEmpty()) {
            synchronized (outbox) {
                outbox.addAll(records);
            }
        }
    }

    /** The app's record key (Base64 of 16 random bytes), made on first use. */
    public static synchronized String getKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xiaomi_upload", Context.MODE_PRIVATE);
        String key = prefs.getString("record_key", null);
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("record_key", key).apply();
        }
        return key;
    }

    public static byte[] decodeKey(String key) {
        try {
            return Base64.decode(key, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
