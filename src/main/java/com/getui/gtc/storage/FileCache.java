/*
 * Reads a whole encrypted cache file from external storage and returns its decrypted text, or
 * null. cacheFilePath builds the path from a directory under the storage root, creating that
 * directory when it is missing, plus the package name and a fixed suffix. readCacheFile calls it
 * twice: once for the existence check and once to open the stream.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.util.crypto.CryptoUtils;
import com.getui.gtc.util.log.GtcLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/* 本地文件缓存
 *
 * <p>1.读取
 */
public final class FileCache {

  /**
   * 读取本地缓存文件内容
   *
   * @param context 上下文
   */
  public static String readCacheFile(Context context) {
    String cid = null;
    File file = new File(cacheFilePath(context));
    // A missing file yields null without any logging.
    if (file.exists()) {
      // The file is read in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and 452
      // bytes before read returns -1.
      byte[] buffer = new byte[1024];
      FileInputStream in = null;
      ByteArrayOutputStream out = null;
      try {
        in = new FileInputStream(cacheFilePath(context));
        out = new ByteArrayOutputStream();
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        // The whole file is decrypted at once; a failure here or in charset decoding is logged and
        // leaves cid null.
        byte[] decrypted = CryptoUtils.decrypt(data);
        cid = new String(decrypted, StringDecoder._se_v1("")
            .intern());

      } catch (Exception e) {
        GtcLog.logException(e);
      } finally {
        if (in != null) {
          try {
            in.close();
          } catch (Exception e) {
            GtcLog.logException(e);
          }
        }
        if (out != null) {
          try {
            out.close();
          } catch (Exception e) {
            GtcLog.logException(e);
          }
        }
      }
    }
    return cid;
  }

  /**
   * 缓存文件路径
   *
   * @param context 上下文
   * @return File path
   */
  private static String cacheFilePath(Context context) {
    // A null context returns null without touching storage.
    if (context != null) {
      File file = new File(
          GtcProvider.getSdcardPath() + StringDecoder._se_v1("")
              .intern());
      if (!file.exists()) {
        // The directory is created as a side effect of building the path, even when the caller
        // only checks whether the file exists.
        file.mkdirs();
      }
      return file.getAbsolutePath() +
          File.separator + context.getPackageName() +
          StringDecoder._se_v1(
              "")
              .intern();
    }
    return null;
  }
}
