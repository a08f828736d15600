package com.xiaomi.cache;

import com.xiaomi.upload.model.BaseRecord;

import java.util.HashMap;

/** Perf counter cache that UploadManager fills, flushes and uploads. */
public interface StatCache {
    void uploadPending();

    void addRecord(BaseRecord record);

    void setCache(HashMap<String, HashMap<String, BaseRecord>> cache);

    void flush();
}
