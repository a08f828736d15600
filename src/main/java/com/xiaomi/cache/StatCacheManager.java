/*
 * Keeps performance records in memory, grouped by platform and package, and moves them to and from
 * counter files. addRecord merges a PerfRecord into the map given by setCache, summing duration
 * and size with any cached record that has the same key. flush writes each group to the first
 * available numbered file in an external-files directory, then empties the map. uploadPending
 * reads the files PushStorage lists after a migration step, deletes each one and passes its JSON
 * record strings to PushStorage.writeRecords. addRecord and flush do nothing until setCache
 * supplies a non-null map.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.PushStorage;

import com.xiaomi.upload.model.BaseRecord;
import com.xiaomi.upload.model.PerfRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class StatCacheManager implements StatCache {
    public Context context;
    /**
     * Maps a group key (platform, separator, package name) to a map from StatFileUtils.toKey keys
     * to records. The map is the caller's own object, so when flush clears it, the caller's map is
     * emptied too.
     */
    private HashMap<String, HashMap<String, BaseRecord>> cache;

    public StatCacheManager(Context context) {
        this.context = context;
    }

    @Override
    public final void uploadPending() {
        String source = He72594ad._se_v1("").intern();
        String target = He72594ad._se_v1("").intern();
        PushStorage.migrateFiles(this.context, source, target);
        File[] files = PushStorage.listFiles(this.context, target);
        if(files != null && files.length > 0) {
            for(File file : files) {
                if(file != null) {
                    List<String> records = StatFileUtils.readRecords(file.getAbsolutePath());
                    // Each file is deleted right after it is read and before its records are
                    // saved, so it is read at most once, even when it held no valid lines.
                    file.delete();
                    this.saveRecords(records);
                }
            }
        }

    }

    @Override
    public final void addRecord(BaseRecord record) {
        // Only PerfRecord instances are cached; any other record, and any call made before
        // setCache, is ignored.
        if(record instanceof PerfRecord && this.cache != null) {
            PerfRecord perfRecord = (PerfRecord)record;
            String groupKey = String.valueOf(perfRecord.platform) + He72594ad._se_v1("").intern() + perfRecord.packageName;
            String recordKey = StatFileUtils.toKey(perfRecord);
            HashMap<String, BaseRecord> group = this.cache.get(groupKey);
            if(group == null) {
                group = new HashMap<>();
            }

            // Merge the counters of an already cached record with the same key
            PerfRecord existing = (PerfRecord)group.get(recordKey);
            // Example: a cached record with 30 and 100, plus an incoming one with 20 and 50,
            // leaves the incoming object cached with 50 and 150 in place of the old one.
            if(existing != null) {
                perfRecord.durationMs += existing.durationMs;
                perfRecord.sizeBytes += existing.sizeBytes;
            }

            group.put(recordKey, perfRecord);
            this.cache.put(groupKey, group);
        }

    }

    @Override
    public final void setCache(HashMap<String, HashMap<String, BaseRecord>> cache) {
        this.cache = cache;
    }

    public void saveRecords(List<String> records) {
        PushStorage.writeRecords(this.context, records);
    }

    @Override
    public final void flush() {
        if(this.cache != null) {
            if(this.cache.size() > 0) {
                for(String groupKey : this.cache.keySet()) {
                    HashMap<String, BaseRecord> group = this.cache.get(groupKey);
                    if(group == null || group.size() == 0) {
                        continue;
                    }

                    BaseRecord[] records = new BaseRecord[group.size()];
                    group.values().toArray(records);
                    // The group is non-empty here, so records[0] exists. Every record in a group
                    // shares platform and package through the group key, so the first record names
                    // the file.
                    BaseRecord first = records[0];
                    int platform = first.platform;
                    String packageName = first.packageName;
                    String fileName = "";
                    if(platform > 0 && !TextUtils.isEmpty(packageName)) {
                        fileName = String.valueOf(platform) + He72594ad._se_v1("").intern() + packageName;
                    }

                    File dir = this.context.getExternalFilesDir(He72594ad._se_v1("").intern());
                    String basePath = null;
                    // getExternalFilesDir returns null when external storage is unavailable;
                    // basePath then stays null and this group is not written.
                    if(dir == null) {
                        Logger.logWarning(He72594ad._se_v1("").intern());
                    } else {
                        if(!dir.exists()) {
                            dir.mkdirs();
                        }

                        basePath = (new File(dir, fileName)).getAbsolutePath();
                    }

                    // Use the first of the numbered files that is available
                    String targetPath = null;
                    if(!TextUtils.isEmpty(basePath)) {
                        // The candidates run from basePath0 to basePath19; if none is available,
                        // the group's records are not written.
                        for(int i = 0; i < 20; ++i) {
                            String candidate = basePath + i;
                            if(PushStorage.isFileAvailable(this.context, candidate)) {
                                targetPath = candidate;
                                break;
                            }
                        }
                    }

                    if(!TextUtils.isEmpty(targetPath)) {
                        StatFileUtils.appendRecords(targetPath, records);
                    }
                }
            }

            // The map is cleared whether or not each group was written.
            this.cache.clear();
        }
    }
}
