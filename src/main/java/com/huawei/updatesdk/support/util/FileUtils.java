/*
 * Static file helpers that hash a file's contents into uppercase hex, close streams while logging
 * close failures, and delete a file or a whole directory tree. digestFile streams the file through
 * MessageDigest in 1 KB chunks and passes the digest to ByteBuilder.toHex. Each failure is logged
 * and reported as null instead of being thrown.
 */
package com.huawei.updatesdk.support.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.UpdateLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {
    /**
     * Returns null for an empty path, an unknown algorithm name, a missing or unreadable file, or
     * a zero-length file. The finally block closes the stream whenever it was opened.
     */
    public static String digestFile(String path, String type) {
        String digested = null;
        String logTag = StringDecoder._se_v1("").intern();
        String nullStr = StringDecoder._se_v1("").intern();

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        FileInputStream fis = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(
                    type);

            fis = new FileInputStream(path);

            long totalBytes = 0;
            byte[] buffer = new byte[1024];
            int bytesRead;

            // read returns -1 only at end of stream, and each chunk feeds the digest with just the
            // bytes actually read, so a short final chunk adds no stale buffer bytes.
            while ((bytesRead = fis.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, bytesRead);
                totalBytes += bytesRead;
            }

            // An empty file yields no digest
            if (totalBytes > 0) {
                byte[] bytes = messageDigest.digest();
                digested = ByteBuilder.toHex(bytes);
            }
        } catch (NoSuchAlgorithmException e) {
            UpdateLog.error(logTag,
                    StringDecoder._se_v1("").intern(), e);
        } catch (FileNotFoundException e) {
            UpdateLog.error(logTag,
                    StringDecoder._se_v1("").intern(), e);
        } catch (IOException e) {
            UpdateLog.error(logTag,
                    StringDecoder._se_v1("").intern(), e);
        } catch (IllegalArgumentException e) {
            UpdateLog.error(logTag,
                    StringDecoder._se_v1("").intern(), e);
        } catch (IndexOutOfBoundsException e) {
            UpdateLog.error(logTag,
                    StringDecoder._se_v1("").intern(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    UpdateLog.warn(logTag, nullStr);
                }
            }
        }

        return digested;
    }

    /**
     * Null is ignored, and a close failure is logged rather than thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                UpdateLog.error(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(), e);
            }
        }
    }

    /**
     * Returns true when there is nothing to delete. Children are deleted depth-first and their
     * results are ignored, so only the final delete of the directory reports whether the tree went
     * away; a child left behind makes it fail.
     */
    public static boolean deleteRecursively(File target) {
        if (target == null || !target.exists()) {
            return true;
        } else if (target.isFile()) {
            return target.delete();
        }

        File[] children = target.listFiles();

        if (children != null && children.length > 0) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }

        return target.delete();
    }
}
