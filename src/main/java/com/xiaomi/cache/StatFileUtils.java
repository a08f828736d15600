/*
 * Stores duration and size counters per key in line-based text files and reads them back.
 * appendRecords locks a companion file derived from the data path, loads the existing
 * key-to-counters map with readMap, adds each record's counters to the stored ones and rewrites
 * the file with writeMap. readRecords takes the same lock, rebuilds a PerfRecord from each line
 * with parseRecord and parseCounters, and returns the records as JSON strings. toKey builds keys
 * from platform, package name, version code and type, which parseRecord reads back in that order.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.IoUtils;

import com.xiaomi.upload.model.BaseRecord;
import com.xiaomi.upload.model.PerfRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class StatFileUtils {
    /**
     * parseRecord expects these four fields in this order, so changing the order makes stored
     * files unreadable.
     */
    public static String toKey(PerfRecord record) {
        String separator = He72594ad._se_v1("").intern();
        return record.platform + separator + record.packageName + separator + record.versionCode + separator + record.type;
    }

    /**
     * Returns an empty list for an empty or missing path. Lines with fewer than two parts, an
     * empty part, or an unparsable key or counter value are skipped. An exception stops reading
     * but keeps the records gathered so far.
     */
    public static List<String> readRecords(String path) {
        ArrayList<String> results = new ArrayList<>();
        if(!TextUtils.isEmpty(path) && (new File(path)).exists()) {
            File lockFile = null;
            RandomAccessFile lockAccess = null;
            FileLock lock = null;
            BufferedReader reader = null;

            try {
                // Hold a lock on a companion file while the data file is read
                lockFile = new File(path + He72594ad._se_v1("").intern());
                IoUtils.createFile(lockFile);
                lockAccess = new RandomAccessFile(lockFile, He72594ad._se_v1("").intern());
                // FileChannel.lock blocks until another process releases its lock on the same
                // file, so a concurrent appendRecords on this path waits.
                lock = lockAccess.getChannel().lock();
                reader = new BufferedReader(new FileReader(path));

                String line;
                while((line = reader.readLine()) != null) {
                    String[] parts = line.split(He72594ad._se_v1("").intern());
                    if(parts.length < 2 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1])) {
                        continue;
                    }

                    PerfRecord record = parseRecord(parts[0]);
                    String counters = parts[1];
                    long[] values;
                    // parseCounters returns null only when parsing throws. A value with fewer than
                    // two parts yields zeros, so such a record is kept with both counters at 0.
                    if(record != null && (values = parseCounters(counters)) != null) {
                        record.durationMs = values[0];
                        record.sizeBytes = values[1];
                    } else {
                        record = null;
                    }

                    if(record != null) {
                        results.add(record.toJsonString());
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                // The lock is released before the channel is closed, and the companion file is
                // deleted on every path, including after an exception.
                if(lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }

                IoUtils.closeQuietly(lockAccess);
                IoUtils.closeQuietly(reader);
                if(lockFile != null) {
                    lockFile.delete();
                }
            }

            return results;
        } else {
            return results;
        }
    }

    /**
     * Replaces the file's contents: an existing file is deleted, then each entry is written on its
     * own line. A null or empty map leaves the old file untouched. Lines follow HashMap iteration
     * order.
     */
    private static void writeMap(String path, HashMap<String, String> map) {
        if(!TextUtils.isEmpty(path) && map != null && map.size() != 0) {
            File file;
            if((file = new File(path)).exists()) {
                file.delete();
            }

            BufferedWriter writer = null;

            try {
                writer = new BufferedWriter(new FileWriter(file));
                Iterator<String> keys = map.keySet().iterator();

                while(keys.hasNext()) {
                    String key = keys.next();
                    String value = map.get(key);
                    String separator = He72594ad._se_v1("").intern();
                    writer.write(key + separator + value);
                    writer.newLine();
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                IoUtils.closeQuietly(writer);
            }

        }
    }

    /**
     * records must not be null, because its length is read before any check. Each element is cast
     * to PerfRecord, and any Throwable raised before writeMap leaves the file as it was.
     */
    public static void appendRecords(String path, BaseRecord[] records) {
        if(records.length > 0 && !TextUtils.isEmpty(path)) {
            RandomAccessFile lockAccess = null;
            FileLock lock = null;

            try {
                File lockFile = new File(path + He72594ad._se_v1("").intern());
                IoUtils.createFile(lockFile);
                lockAccess = new RandomAccessFile(lockFile, He72594ad._se_v1("").intern());
                lock = lockAccess.getChannel().lock();
                // The map is read and rewritten under one lock, so counts written by another
                // process holding the same lock are not lost between the two steps.
                HashMap<String, String> counters = readMap(path);
                int count = records.length;

                for(int i = 0; i < count; ++i) {
                    BaseRecord record;
                    String key;
                    long duration;
                    long size;
                    // A record is skipped when it is null, its key is empty, durationMs is not
                    // positive or sizeBytes is negative.
                    if((record = records[i]) != null && !TextUtils.isEmpty(key = toKey((PerfRecord)record)) && (duration = ((PerfRecord)record).durationMs) > 0L && (size = ((PerfRecord)record).sizeBytes) >= 0L) {
                        String stored;
                        if(TextUtils.isEmpty(stored = counters.get(key))) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(duration);
                            String separator = He72594ad._se_v1("").intern();
                            builder.append(separator);
                            builder.append(size);
                            counters.put(key, builder.toString());
                        } else {
                            // Add the counters already stored for this key
                            long[] storedValues;
                            // Example: stored 30 and 100 plus a record with 20 and 50 become 50
                            // and 150. If the stored value is unparsable, or its duration is not
                            // positive, the record's own counters replace it.
                            if((storedValues = parseCounters(stored)) != null && storedValues[0] > 0L && storedValues[1] >= 0L) {
                                duration += storedValues[0];
                                size += storedValues[1];
                                StringBuilder builder = new StringBuilder();
                                builder.append(duration);
                                String separator = He72594ad._se_v1("").intern();
                                builder.append(separator);
                                builder.append(size);
                                counters.put(key, builder.toString());
                            } else {
                                StringBuilder builder = new StringBuilder();
                                builder.append(duration);
                                String separator = He72594ad._se_v1("").intern();
                                builder.append(separator);
                                builder.append(size);
                                counters.put(key, builder.toString());
                            }
                        }
                    }
                }

                writeMap(path, counters);
            } catch (Throwable e) {
                Logger.logMessage(He72594ad._se_v1("").intern());
            } finally {
                if(lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }

                // Unlike readRecords, this method leaves the companion lock file on disk.
                IoUtils.closeQuietly(lockAccess);
            }

        }
    }

    /**
     * Returns the first two split parts as duration and size. With fewer than two parts it returns
     * zeros; a null value or a non-numeric part makes it return null.
     */
    private static long[] parseCounters(String value) {
        long[] counters = new long[2];

        try {
            String[] parts = value.split(He72594ad._se_v1("").intern());
            if(parts.length >= 2) {
                counters[0] = Long.parseLong(parts[0].trim());
                counters[1] = Long.parseLong(parts[1].trim());
            }
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }

        return counters;
    }

    /**
     * Each valid line maps its first part to its second, and later parts are ignored. A duplicate
     * key keeps the last line's value, and a read error returns what was read so far.
     */
    private static HashMap<String, String> readMap(String path) {
        HashMap<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(path) && (new File(path)).exists()) {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(path));

                while(true) {
                    String line;
                    if((line = reader.readLine()) == null) {
                        break;
                    }

                    String separator = He72594ad._se_v1("").intern();
                    String[] parts = line.split(separator);
                    if(parts.length >= 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                        map.put(parts[0], parts[1]);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                IoUtils.closeQuietly(reader);
            }

        }
        return map;
    }

    /**
     * Returns null when the key is empty or has fewer than four non-empty parts. Extra parts are
     * ignored, and integer parse exceptions are caught and logged.
     */
    private static PerfRecord parseRecord(String key) {
        PerfRecord record = null;

        try {
            String[] parts = TextUtils.isEmpty(key)?null:key.split(He72594ad._se_v1("").intern());
            if(parts != null && parts.length >= 4 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2]) && !TextUtils.isEmpty(parts[3])) {
                record = new PerfRecord();
                record.platform = Integer.parseInt(parts[0]);
                record.packageName = parts[1];
                record.versionCode = Integer.parseInt(parts[2]);
                record.type = Integer.parseInt(parts[3]);
            }
        } catch (Exception e) {
            Logger.logMessage(He72594ad._se_v1("").intern());
        }

        return record;
    }
}
