/*
 * Reads and writes the push SDK's small local files: a cache file, an encrypted info file holding
 * a timestamp and two IDs, a record file of save timestamps in the app's files directory, and
 * per-package files in a directory scanned for other apps' entries. readFile is the shared reader
 * behind most loaders, and writeBytes is the shared writer for the record file. Encrypted content
 * is split on a separator and fields are picked by position, so the readers depend on the layout
 * writeDeviceInfo produces: header plus timestamp, then linkedId, then storedId. Appends to and
 * reads of the record file serialize on RECORD_LOCK. Most methods read PushConfig static state
 * (context, paths, key), which must be set up before they are called.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.common.codec.ByteCodec;
import com.igexin.common.support.crypto.ByteCrypto;
import com.igexin.common.support.log.PushLog;
import com.igexin.common.support.task.TaskExecutor;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.AppInfo;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage2.FileStore;
import com.igexin.push.task.PushTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class CacheFiles
{
  private static String cachedValue = "";
  private static final String DEFAULT_VALUE = "";
  /**
   * Plain monitor shared by appendRecord and readRecordHistory, so a read never sees a
   * half-written append or truncation.
   */
  private static final Object RECORD_LOCK;
  private static final String EMPTY_VALUE = "";

  static
  {
    RECORD_LOCK = new Object();
  }

  /**
   * Returns the whole file as bytes, or null when the file is missing or any read fails. The
   * 1024-byte buffer is only a chunk size and puts no limit on file length. Errors are logged
   * rather than thrown, so every caller must check for null.
   */
  public static byte[] readFile(String path)
  {
    if (!new File(path).exists())
    {
      PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(path)
          .append(StringDecoder._se_v1("").intern()).toString());
      return null;
    }
    byte[] buffer = new byte[1024];
    byte[] result = null;
    FileInputStream inputStream = null;
    ByteArrayOutputStream outputStream = null;
    try
    {
      inputStream = new FileInputStream(path);
      outputStream = new ByteArrayOutputStream();
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
          break;
        outputStream.write(buffer, 0, read);
      }
      result = outputStream.toByteArray();
    }
    catch (Exception exception)
    {
      PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(exception.toString()).toString());
    }
    finally
    {
      IOUtils.close(inputStream);
      IOUtils.close(outputStream);
    }
    return result;
  }

  /**
   * Truncates the record file: appendRecord treats an empty string as overwrite-with-nothing
   * rather than append. Nothing happens while PushConfig.context is null.
   */
  public static void clearRecords()
  {
    appendRecord(PushConfig.context, "");
  }

  /**
   * XORs each byte of storedId with the byte at the same index of xorMask, then Base64-encodes and
   * stores the result in FileStore. xorMask must be at least as long as the ID's bytes, or the
   * loop throws ArrayIndexOutOfBoundsException.
   */
  public static void storeEncodedX() {
    byte[] idBytes = PushConfig.storedId.getBytes();
    byte[] masked = new byte[idBytes.length];
    for (int i = 0; i < idBytes.length; i++)
      masked[i] = ((byte)(idBytes[i] ^ PushConfig.xorMask[i]));
    FileStore.getInstance().put(StringDecoder._se_v1("").intern(), Base64.encodeToString(masked, Base64.DEFAULT));
  }

  /**
   * Builds one JSON object per qualifying file directly inside dirPath. It returns null when the
   * directory doesn't exist or anything escapes, but an empty list when listFiles returns null, so
   * callers must tell null from empty. A file qualifies when its name contains the marker, is not
   * one of four excluded names, and its name minus the last three characters is an installed
   * package other than this app.
   */
  public static List<JSONObject> loadRecords(String dirPath)
  {
    List<JSONObject> records = new ArrayList<>();
    try
    {
      File dir = new File(dirPath);
      if (!dir.exists())
        return null;
      File[] files = dir.listFiles();
      if (files == null)
        return records;
      for (int i = 0; i < files.length; i++)
      {
        File file = files[i];
        if (file == null)
          continue;
        if (!file.isFile())
          continue;
        String fileName = file.getName();
        String marker = StringDecoder._se_v1("").intern();
        // indexOf > 0 rather than >= 0, so a name that starts with the marker is skipped as well.
        if (fileName.indexOf(marker) > 0)
        {
          boolean excluded = file.getName().equals(StringDecoder._se_v1("").intern());
          if (excluded)
            continue;
          boolean excluded1 = file.getName().equals(StringDecoder._se_v1("").intern());
          if (excluded1)
            continue;
          boolean excluded2 = file.getName().equals(StringDecoder._se_v1("").intern());
          if (excluded2)
            continue;
          boolean excluded3 = file.getName().equals(StringDecoder._se_v1("").intern());
          if (excluded3)
            continue;
          file.getName();
          // Drops the last three characters to get the package name; for example, a 10-character
          // name yields its first 7 characters.
          String packageName = file.getName().substring(0, -3 + file.getName().length());
          boolean installed = isPackageInstalled(packageName);
          if (!installed)
            continue;
          boolean ownPackage = PushConfig.context.getPackageName().equals(packageName);
          if (ownPackage)
            continue;
          byte[] buffer = new byte[1024];
          byte[] content = null;
          FileInputStream inputStream = null;
          ByteArrayOutputStream outputStream = null;
          try
          {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            while (true)
            {
              int read = inputStream.read(buffer);
              if (read == -1)
                break;
              outputStream.write(buffer, 0, read);
            }
            content = outputStream.toByteArray();
          }
          catch (Exception exception)
          {
            PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(packageName)
                .append(StringDecoder._se_v1("").intern()).append(exception.toString()).toString());
          }
          finally
          {
            // close can throw IOException here, which reaches the outer Throwable catch and ends
            // the whole scan with null.
            if (inputStream != null)
              inputStream.close();
            if (outputStream != null)
              outputStream.close();
          }
          if (content == null)
          {
            PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(packageName)
                .append(StringDecoder._se_v1("").intern()).toString());
            continue;
          }
          // Index 2 is read, so at least three fields are needed; fields 2 and 1 go into the
          // record under two different keys.
          String[] parts = new String(ByteCrypto.decrypt(content, PushConfig.cryptoKey)).split(StringDecoder._se_v1("").intern());
          if (parts.length <= 2)
            continue;
          try
          {
            JSONObject record = new JSONObject();
            record.put(StringDecoder._se_v1("").intern(), parts[2]);
            record.put(StringDecoder._se_v1("").intern(), parts[1]);
            records.add(record);
          }
          catch (Exception exception)
          {
          }
        }
      }
      return records;
    }
    catch (Throwable throwable)
    {
      return null;
    }
  }

  /**
   * An empty record here clears the file instead of adding a line.
   */
  public static void persistToFilesDir(Context context, String record)
  {
    appendRecord(context, record);
  }

  /**
   * A null context or null record is ignored. A non-empty record is written with a trailing
   * separator in append mode. An empty one opens the file in overwrite mode with zero bytes, which
   * truncates it.
   */
  private static void appendRecord(Context context, String record)
  {
    String recordPath;
    if ((context == null) || (record == null))
      return;
    recordPath = context.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
    synchronized (RECORD_LOCK)
    {
      if (record.length() == 0)
      {
        writeBytes(record.getBytes(), recordPath, false);
      } else {
        String line = new StringBuilder(record).append(StringDecoder._se_v1("").intern()).toString();
        byte[] lineBytes = line.getBytes();
        writeBytes(lineBytes, recordPath, true);
      }
    }
  }

  /**
   * Reads cacheFilePath and decodes it with a named charset. Returns null when the file is
   * missing, and also when decoding throws, since content is then still null.
   */
  public static String readCachedString()
  {
    String logPrefix = StringDecoder._se_v1("").intern();
    String content = null;
    try
    {
      PushLog.logMessage(new StringBuilder(logPrefix).append(PushConfig.cacheFilePath).toString());
      byte[] data = readFile(PushConfig.cacheFilePath);
      if (data == null)
      {
        PushLog.logMessage(StringDecoder._se_v1("").intern());
        return null;
      }
      content = new String(data, StringDecoder._se_v1("").intern());
      PushLog.logMessage(StringDecoder._se_v1("").intern().concat(content));
    }
    catch (Exception exception)
    {
      PushLog.logMessage(new StringBuilder(logPrefix).append(exception.toString()).toString());
    }
    return content;
  }

  /**
   * Any exception from getPackageInfo, such as the package not being found, counts as not
   * installed.
   */
  private static boolean isPackageInstalled(String packageName)
  {
    try
    {
      PushConfig.context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    }
    catch (Exception exception)
    {
    }
    return false;
  }

  public static boolean isSdkInitDisabled(Context context)
  {
    FileStore store = FileStore.getInstance();
    boolean[] defaults = new boolean[0];
    // True only when the FileStore flag is false and the SdkInitSwitch is off; either one being on
    // gives false.
    return !store.getBoolean(StringDecoder._se_v1("").intern(), defaults) && !new SdkInitSwitch(context).isSwitchOn();
  }

  /**
   * Appends the current time in milliseconds to the record file, away from the calling thread.
   * Returns early when recording is disabled or the last save was under 1000 ms ago; for example,
   * with lastSaveTime 5000, a call at 5800 returns and a call at 6000 proceeds. lastSaveTime is
   * set before the write runs, so a failed write still counts toward the throttle.
   */
  public static void saveInBackground(final Context context)
  {
    if (!(PushConfig2.recordEnabled))
    {
      PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
      return;
    }
    final long now = System.currentTimeMillis();
    // at most one save per second
    if (now - PushConfig.lastSaveTime < 1000L)
    {
      PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
      return;
    }
    PushConfig.lastSaveTime = now;

    // Uses the shared TaskExecutor once executorReady is set, and a new thread otherwise.
    if (PushConfig.executorReady.get())
    {
      TaskExecutor.getInstance().execute(new PushTask()
      {
        @Override
        public final void doTask()
        {
          // now is captured at call time, so the stored value is when the save was requested, not
          // when the task ran.
          CacheFiles.persistToFilesDir(context, String.valueOf(now));
        }
      }
      , false, true);
      return;
    }
    new Thread(new Runnable()
    {
      @Override
      public final void run()
      {
        CacheFiles.persistToFilesDir(context, String.valueOf(now));
      }
    }).start();
  }

  /**
   * Writes data to path in append or overwrite mode per the flag. Every exception, including one
   * from close, is swallowed, so callers get no signal of failure.
   */
  public static void writeBytes(final byte[] data, final String path, final boolean append)
  {
    FileOutputStream outputStream = null;
    try
    {
      outputStream = new FileOutputStream(new File(path), append);
      outputStream.write(data);
    }
    catch (Exception exception)
    {
    } finally {
      if (outputStream != null)
        try {
          outputStream.close();
        } catch (Exception exception) {
        }
    }
  }

  /**
   * Reads the file whose path is built around name and tries candidate keys in order until the
   * decrypted text matches the expected pattern, then returns field 3. Returns null when the file
   * is missing, no key matches, there are fewer than four fields, the field equals the sentinel,
   * or anything throws.
   */
  public static String readInfoFor(String name)
  {
    String result = null;
    String value;
    try
    {
      byte[] data = readFile(new StringBuilder(StringDecoder._se_v1("").intern()).append(name)
          .append(StringDecoder._se_v1("").intern()).toString());
      if (data == null)
        return null;
      ArrayList<String> keys = new ArrayList<>();
      String primaryKey = ByteCodec.encode(StringDecoder._se_v1("").intern());
      String fallbackKey = ByteCodec.encode("");
      // The keySeed-derived key goes first only when keySeed is non-empty and either primaryKey
      // equals cryptoKey or cryptoKey equals fallbackKey. Otherwise the search starts with
      // cryptoKey. A key may appear twice; the loop stops at the first match.
      if ((primaryKey != null) && ((primaryKey.equals(PushConfig.cryptoKey)) || (PushConfig.cryptoKey.equals(fallbackKey))) && (!TextUtils.isEmpty(PushConfig.keySeed)))
      {
        keys.add(ByteCodec.encode(PushConfig.keySeed));
      }
      keys.add(PushConfig.cryptoKey);
      keys.add(fallbackKey);
      keys.add(ByteCodec.encode(StringDecoder._se_v1("").intern()));
      keys.add(primaryKey);
      // A key derived from DeviceInfo's cached value is tried last, only when that value is
      // non-empty.
      String extraSeed = DeviceInfo.getCachedValueF();
      if (!TextUtils.isEmpty(extraSeed))
        keys.add(ByteCodec.encode(extraSeed));
      String expectedPattern = StringDecoder._se_v1("").intern();
      String[] parts = null;
      Iterator<String> iterator = keys.iterator();
      // try each candidate key until the decrypted text has the expected form
      while (iterator.hasNext())
      {
        String key = iterator.next();
        String decrypted = new String(ByteCrypto.decrypt(data, key));
        if (Pattern.matches(expectedPattern, decrypted))
        {
          parts = decrypted.split(StringDecoder._se_v1("").intern());
          break;
        }
      }
      // Index 3 is read, so at least four fields are required.
      if (parts == null || parts.length <= 3)
        return result;
      value = parts[3];
    }
    catch (Exception exception)
    {
      return result;
    }
    if (value != null)
    {
      try
      {
        if (value.equals(StringDecoder._se_v1("").intern()))
          return result;
      }
      catch (Exception exception)
      {
      }
    }
    result = value;
    return result;
  }

  /**
   * Overwrites cacheFilePath with cacheContent, encoded in the named charset, creating the file
   * first if needed. Does nothing when cacheContent is null. Errors are logged, not thrown.
   */
  public static void writeCacheFile()
  {
    String charsetName = StringDecoder._se_v1("").intern();
    if (PushConfig.cacheContent == null)
      return;
    String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.cacheFilePath).toString();
    PushLog.logMessage(message);
    FileOutputStream outputStream = null;
    ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = readWriteLock.writeLock();
    try
    {
      boolean locked = writeLock.tryLock();
      if (locked)
      {
        File file = new File(PushConfig.cacheFilePath);
        boolean exists = file.exists();
        // When the file is absent and createNewFile returns false, the write is skipped after
        // logging.
        if ((!exists) && (!file.createNewFile()))
        {
          PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(file.toString())
              .append(StringDecoder._se_v1("").intern()).toString());
          return;
        }
        outputStream = new FileOutputStream(PushConfig.cacheFilePath);
        byte[] contentBytes = PushConfig.cacheContent.getBytes(charsetName);
        new String(contentBytes, charsetName);
        outputStream.write(contentBytes);
      }
    }
    catch (Exception exception)
    {
      PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(exception.toString()).toString());
    } finally {
      if (outputStream != null)
        try {
          outputStream.close();
        } catch (IOException ioException) {
        }
      writeLock.unlock();
    }
  }

  /**
   * Decrypts the file with cryptoKey and returns field 1. Returns null when the file is missing or
   * the field equals the sentinel. Returns "" when there are fewer than three fields or decryption
   * fails, because value starts as "".
   */
  private static String readLinkedId(String path)
  {
    String value = "";
    try
    {
      byte[] data = readFile(path);
      if (data == null)
      {
        PushLog.logMessage(StringDecoder._se_v1("").intern());
        return null;
      }
      String[] parts = new String(ByteCrypto.decrypt(data, PushConfig.cryptoKey)).split(StringDecoder._se_v1("").intern());
      if (parts.length > 2)
      {
        value = parts[1];
        if (value != null && value.equals(StringDecoder._se_v1("").intern()))
          value = null;
      }
    }
    catch (Exception exception)
    {
    }
    String text = String.valueOf(value);
    PushLog.logMessage(StringDecoder._se_v1("").intern().concat(text));
    return value;
  }

  private static String loadLinkedId(String path)
  {
    return readLinkedId(path);
  }

  /**
   * Joins the current date, storedId, linkedId, a fixed field and value with one separator, giving
   * five fields.
   */
  private static String formatRecord(String value)
  {
    Locale locale = Locale.getDefault();
    String datePattern = StringDecoder._se_v1("").intern();
    String date = new SimpleDateFormat(datePattern, locale).format(new Date());
    String separator = StringDecoder._se_v1("").intern();
    return date + separator + PushConfig.storedId + separator + PushConfig.linkedId + separator
        + StringDecoder._se_v1("").intern() + separator + value;
  }

  /**
   * Appends a fixed suffix to the app's external files directory for a fixed type.
   */
  public static String getExternalDir(Context context)
  {
    return context.getExternalFilesDir(StringDecoder._se_v1("").intern()) + StringDecoder._se_v1("").intern();
  }

  /**
   * Overwrites infoFilePath with an encrypted line of a header plus timestamp, linkedId, storedId
   * and AppInfo output, all joined by one separator. readTimestamp, readLinkedId and readStoredId
   * each parse this layout. The channel refresh runs before getInfo is read.
   */
  public static void writeDeviceInfo()
  {
    String separator = StringDecoder._se_v1("").intern();
    FileOutputStream fileOutputStream = null;
    try
    {
      File file = new File(PushConfig.infoFilePath);
      boolean exists = file.exists();
      if ((!exists) && (!file.createNewFile()))
      {
        PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(file.toString())
            .append(StringDecoder._se_v1("").intern()).toString());
        return;
      }
      fileOutputStream = new FileOutputStream(PushConfig.infoFilePath);
      String header = new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig.infoTag).toString();
      long timestamp = PushConfig.timestamp;
      String linkedId = PushConfig.linkedId;
      String storedId = PushConfig.storedId;
      AppInfo.ChannelManager.refresh();
      // Field order is load-bearing: after splitting, field 0 is header plus timestamp, field 1 is
      // linkedId and field 2 is storedId.
      fileOutputStream.write(ByteCrypto.encrypt((header + timestamp + separator + linkedId + separator + storedId + separator
          + AppInfo.getInfo(PushConfig.context)).getBytes(), PushConfig.cryptoKey));
    }
    catch (Exception exception)
    {
      PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(exception.toString()).toString());
    } finally {
      if (fileOutputStream != null)
        try {
          fileOutputStream.close();
        } catch (IOException ioException) {
        }
    }
  }

  /**
   * Reads the record file under RECORD_LOCK, drops one trailing separator, splits it into
   * millisecond timestamps, and formats one line per entry. Each line holds today's date,
   * storedId, linkedId, fixed fields and the entry's own formatted time. Lines are joined with a
   * separator whose final character is removed. Returns null when the file is missing or empty,
   * and clears the file on any error.
   */
  public static String readRecordHistory()
  {
    String recordPath = PushConfig.context.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
    try
    {
      byte[] data;
      synchronized (RECORD_LOCK)
      {
        data = readFile(recordPath);
      }
      if (data == null)
        return null;
      String content = new String(data);
      boolean empty = TextUtils.isEmpty(content);
      if (empty)
        return null;
      String[] entries = (content.endsWith(StringDecoder._se_v1("").intern()) ? content.substring(0, -1 + content.length()) : content)
          .split(StringDecoder._se_v1("").intern());
      // more than 300 entries with the oldest older than seven days: start over
      if (entries.length > 300 && System.currentTimeMillis() - Long.parseLong(entries[0]) > 604800000L)
      {
        clearRecords();
        return null;
      }
      StringBuilder builder = new StringBuilder();
      for (String entry : entries)
      {
        Date entryDate = new Date(Long.parseLong(entry));
        String entryTime = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(entryDate);
        builder.append(new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date())
            + StringDecoder._se_v1("").intern() + PushConfig.storedId
            + StringDecoder._se_v1("").intern() + PushConfig.linkedId + StringDecoder._se_v1("").intern()
            + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + entryTime);
        builder.append(StringDecoder._se_v1("").intern());
      }

      if (builder.length() > 0)
        builder.deleteCharAt(-1 + builder.length());
      return builder.toString();
    }
    catch (Throwable throwable)
    {
      PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(throwable.toString()).toString());
      // A non-numeric entry or any other failure truncates the file, so the same bad content does
      // not break every later read.
      clearRecords();
      return null;
    }
  }

  /**
   * Creates and then deletes a file at a fixed path. The result reflects only whether an exception
   * was thrown; a false return from createNewFile or delete still gives true.
   */
  public static boolean checkWritable()
  {
    try
    {
      File file = new File(StringDecoder._se_v1("").intern());
      boolean exists = file.exists();
      if (!exists)
        file.createNewFile();
      file.delete();
      return true;
    }
    catch (Throwable throwable)
    {
    }
    return false;
  }

  /**
   * Decrypts the info file and skips a 7- or 20-character header, depending on whether a marker is
   * present. It then parses the digits up to the first separator; for example, with rest "12345"
   * followed by a separator, it returns 12345. Returns 0 when the file is missing, parsing fails,
   * or the parsed value is 0.
   */
  public static long readTimestamp()
  {
    String infoPath = PushConfig.infoFilePath;
    long timestamp = 0L;
    try
    {
      byte[] data = readFile(infoPath);
      if (data == null)
      {
        PushLog.logMessage(StringDecoder._se_v1("").intern());
        return 0L;
      }
      String content = new String(ByteCrypto.decrypt(data, PushConfig.cryptoKey));
      String rest;
      if (content.contains(StringDecoder._se_v1("").intern()))
        rest = content.substring(7);
      else
        rest = content.substring(20);
      int index = rest.indexOf(StringDecoder._se_v1("").intern());
      long parsed = Long.parseLong(index >= 0 ? rest.substring(0, index) : rest);
      if (parsed != 0L)
      {
        timestamp = parsed;
      }
    }
    catch (Exception exception)
    {
      PushLog.logMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(exception.toString()).toString());
    }
    String text = String.valueOf(timestamp);
    PushLog.logMessage(StringDecoder._se_v1("").intern().concat(text));
    return timestamp;
  }

  /**
   * Decrypts the info file and returns field 2 unless it equals the sentinel. Returns null when
   * the file is missing, there are fewer than three fields, or anything throws.
   */
  public static String readStoredId()
  {
    String infoPath = PushConfig.infoFilePath;
    String storedId = null;
    try
    {
      byte[] data = readFile(infoPath);
      if (data == null)
      {
        PushLog.logMessage(StringDecoder._se_v1("").intern());
        return null;
      }
      String[] parts = new String(ByteCrypto.decrypt(data, PushConfig.cryptoKey)).split(StringDecoder._se_v1("").intern());
      if (parts.length > 2)
      {
        String candidate = parts[2];
        if (candidate != null)
        {
          try
          {
            if (!candidate.equals(StringDecoder._se_v1("").intern()))
              storedId = candidate;
          }
          catch (Exception exception)
          {
            storedId = candidate;
          }
        }
      }
    }
    catch (Exception exception)
    {
    }
    String text = String.valueOf(storedId);
    PushLog.logMessage(StringDecoder._se_v1("").intern().concat(text));
    return storedId;
  }
}
